/*
 * Copies a loaded file list into the gallery activity's shared list. When the count is nonzero, it
 * attaches a new pager adapter over that list; when the count is zero, it leaves the screen.
 */
package com.gmail.camylcamera.screen;

import com.gmail.camylcamera.adapter.FilePagerAdapter;
import com.gmail.camylcamera.camera.FileListListener;

import java.io.File;
import java.util.List;

/**
 * Fills the gallery with the loaded photos. With no photo the screen goes back, as after deleting
 * the last one.
 */
class GalleryListCallback implements FileListListener {

    final GalleryActivity activity;

    GalleryListCallback(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilesLoaded(List<File> files, int size) {
        // Clearing first makes each load replace the list rather than append to it, so reloading
        // after a delete never duplicates entries.
        activity.imageFiles.clear();
        activity.imageFiles.addAll(files);
        if (size != 0)
            activity.pager.setAdapter(new FilePagerAdapter(activity.getSupportFragmentManager(),
                    activity.imageFiles));
        else
            activity.onBackPressed();
    }
}
