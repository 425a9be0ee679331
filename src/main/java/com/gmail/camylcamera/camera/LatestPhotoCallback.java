/*
 * Delivers the newest photo's decoded bitmap to the loader's listener.
 */
package com.gmail.camylcamera.camera;

import android.graphics.Bitmap;

class LatestPhotoCallback implements BitmapListener {

    final PhotoLoader owner;

    LatestPhotoCallback(PhotoLoader owner) {
        this.owner = owner;
    }

    public void onBitmap(Bitmap bmp) {
        // The listener is checked when the bitmap arrives; with none set, the bitmap is recycled
        // rather than left unused.
        if (owner.listener != null)
            owner.listener.onBitmap(bmp);
        else
            AppUtils.recycleBitmap(bmp);
    }
}
