/*
 * Acts only on surface creation, calling startPreview, which does nothing until a camera is held.
 * Size changes and surface destruction are ignored.
 */
package com.gmail.camylcamera.view;

import android.view.SurfaceHolder;

/**
 * Starts the preview again once the surface exists, for a camera that opened before it.
 */
class PreviewSurfaceCallback implements SurfaceHolder.Callback {

	final CallbackCameraPreview preview;

	PreviewSurfaceCallback(CallbackCameraPreview preview) {
		this.preview = preview;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		preview.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
