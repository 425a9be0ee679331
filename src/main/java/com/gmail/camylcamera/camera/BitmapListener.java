/*
 * Callback that receives a decoded bitmap once it is ready.
 */
package com.gmail.camylcamera.camera;

import android.graphics.Bitmap;

public interface BitmapListener {
    void onBitmap(Bitmap bmp);
}
