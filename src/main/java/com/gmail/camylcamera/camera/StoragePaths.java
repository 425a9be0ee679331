/*
 * Resolves file locations for the app from a Context. These are the package data directory, the
 * cached copy of a home page, and a save directory on external storage with images and videos
 * subfolders. The save directory comes from the key_save_path preference, or defaults to a
 * camylcamera folder at the external storage root. It is created when missing and is null without
 * storage permissions. The images and videos getters build on it and are null in that case too.
 */
package com.gmail.camylcamera.camera;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.tq.app.libs.utils.PermissionUtils;

import java.io.File;

public class StoragePaths {
    private final String appFolderName = "camylcamera";
    private final String imagesFolderName = "images";
    private final String videosFolderName = "videos";

    private Context context = null;

    public StoragePaths(Context context)
    {
        this.context = context;
    }

    private Context getContext()
    {
        return context;
    }

    /**
     * Reads dataDir from the package's own PackageInfo; returns null if the lookup fails.
     */
    public File getDataDir()
    {
        File appDataDir = null;
        PackageManager pm = getContext().getPackageManager();
        String packageName = getContext().getPackageName();

        try {
            PackageInfo p = pm.getPackageInfo(packageName, 0);
            appDataDir = new File(p.applicationInfo.dataDir);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appDataDir;
    }

    /**
     * Only the exact English home address picks the English files; any other string gets the
     * Vietnamese pair. With a network, the hidden file PageLoader downloaded is used if it exists.
     * Otherwise, and whenever offline even if that file exists, an android_asset path is returned.
     */
    public File getCachedPage(String url)
    {
        File cacheDir = getContext().getCacheDir();
        File cacheFile = null;
        if (url.equalsIgnoreCase("http://site.example/home_en.html")) {
            if (AppUtils.isNetworkAvailable(context)) {
                cacheFile = new File(cacheDir, ".cached_en.html");
                if (!cacheFile.exists())
                    cacheFile = new File("/android_asset/cached_en.html");
            }
            else
                cacheFile = new File("/android_asset/cached_en.html");
        } else {
            if (AppUtils.isNetworkAvailable(getContext())) {
                cacheFile = new File(cacheDir, ".cached_vi.html");
                if (!cacheFile.exists())
                    cacheFile = new File("/android_asset/cached_vi.html");
            }
            else
                cacheFile = new File("/android_asset/cached_vi.html");
        }

        return cacheFile;
    }

    public File getSaveDir()
    {
        File saveDir = null;

        SharedPreferences pref = getContext().getSharedPreferences("camyl_camera_pref",
                Context.MODE_PRIVATE);

        // Read and write permission must both be held; without them, nothing is created and null
        // is returned.
        if (PermissionUtils.hasPermissions(getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            if (pref.getString("key_save_path", "").length() != 0) {
                saveDir = new File(pref.getString("key_save_path", ""));
            } else
                saveDir = new File(Environment.getExternalStorageDirectory(),
                        appFolderName);

            // Creates the directory on each call if it is missing, so a folder deleted between
            // calls comes back.
            if (!saveDir.exists() || !saveDir.isDirectory())
                saveDir.mkdirs();
        }

        return saveDir;
    }

    public File getImagesDir()
    {
        File savePath = getSaveDir();
        File imagesDir = null;

        if (savePath != null) {
            // Appends the images folder name to the absolute save path, giving <save>/images.
            imagesDir = new File(savePath.getAbsolutePath() + "/" + imagesFolderName);

            if (!imagesDir.exists() || !imagesDir.isDirectory())
                imagesDir.mkdirs();
        }
        return imagesDir;
    }

    public File getVideosDir()
    {
        File savePath = getSaveDir();
        File videosDir = null;

        if (savePath != null) {
            // getSaveDir runs a second time here, repeating its preference read and directory
            // check.
            videosDir = new File(getSaveDir().getAbsolutePath() + "/" + videosFolderName);
            if (!videosDir.exists() || !videosDir.isDirectory())
                videosDir.mkdirs();
        }
        return videosDir;
    }
}
