/*
 * Puts each delivered bitmap into the main screen's thumbnail view, replacing the previous image
 * there.
 */
package com.gmail.camylcamera.screen;

import android.graphics.Bitmap;

import com.gmail.camylcamera.camera.BitmapListener;

/**
 * Shows the newest photo as the main screen's thumbnail.
 */
class ThumbnailListener implements BitmapListener {

    final MainActivity activity;

    ThumbnailListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmap(Bitmap bmp) {
        activity.thumbnail.setImageBitmap(bmp);
    }
}
