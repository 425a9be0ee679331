/*
 * Receives a loaded Bitmap; BitmapLoadTask passes null when loading failed.
 */
package com.gmail.camylcamera.detail;

import android.graphics.Bitmap;

public interface BitmapLoadListener {
	void onBitmapLoaded(Bitmap bitmap);
}
