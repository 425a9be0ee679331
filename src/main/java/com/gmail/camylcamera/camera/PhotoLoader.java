package com.gmail.camylcamera.camera;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoLoader {
    int width, height;
    Context context;
    BitmapListener listener;
    List<File> files = new ArrayList<>();
    private LatestPhotoTask loadTask;

    public PhotoLoader(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public PhotoLoader(Context context, int width, int height, BitmapListener l) {
        this.context = context;
        this.width = width;
        this.height = height;
        listener = l;
    }

    /**
     * Rebuilds the list from the images directory, and starts decoding the newest image when
     * there is at least one. It runs in the background from ScanTask and CountBroadcastTask.
     */
    public void scanDirectory() {
        files.clear();
        File dir = new StoragePaths(context).getImagesDir();

        if (dir == null || !dir.isDirectory()) {
            files.clear();
            return;
        }
        File[] list = dir.listFiles();
        if (list == null)
            return;
        for (File f : list) {
            if (isImageFile(f)) {
                files.add(f);
            }
        }
        if (files.size() != 0) {
            // Names hold the capture time, so the newest photo is the greatest name.
            decodeLatest(Collections.max(files));
        }
    }

    private boolean isImageFile(File f) {
        // Any non-directory whose name contains a dot counts as an image.
        return f.exists() && !f.isDirectory() && f.getName().contains(".");
    }

    public int getFileCount() {
        return files.size();
    }

    public void loadAsync(FileListListener l) {
        new ScanTask(this, l).execute();
    }

    public void broadcastCount() {
        new CountBroadcastTask(this).execute();
    }

    private void decodeLatest(File file) {
        // Only one decode runs at a time, so a newer scan replaces an older one.
        cancelLoad();
        loadTask = new LatestPhotoTask(this, new LatestPhotoCallback(this));
        loadTask.execute(file);
    }

    /**
     * This can be called when nothing is loading, and it always leaves loadTask null.
     */
    public void cancelLoad() {
        if (loadTask != null)
            loadTask.cancel(true);

        loadTask = null;
    }
}
