/*
 * Passed to CameraManager so opened cameras reach the preview's package-private onCameraOpened.
 */
package com.gmail.camylcamera.view;

import android.hardware.Camera;

import com.gmail.camylcamera.camera.CameraCallback;

class PreviewOpenCallback implements CameraCallback {

	final CallbackCameraPreview preview;

	PreviewOpenCallback(CallbackCameraPreview preview) {
		this.preview = preview;
	}

	@Override
	public void onCameraOpened(Camera camera) {
		preview.onCameraOpened(camera);
	}
}
