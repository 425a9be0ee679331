/*
 * Installed as the camera's only preview callback. It reads externalCallback on every frame, so a
 * change takes effect on the next frame.
 */
package com.gmail.camylcamera.view;

import android.hardware.Camera;

/**
 * Passes each preview frame on to the preview's external callback, when one is set.
 */
class PreviewFrameRelay implements Camera.PreviewCallback {

	final CallbackCameraPreview preview;

	PreviewFrameRelay(CallbackCameraPreview preview) {
		this.preview = preview;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (preview.externalCallback != null)
			preview.externalCallback.onPreviewFrame(data, camera);
	}
}
