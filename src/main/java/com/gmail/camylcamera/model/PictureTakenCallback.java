/*
 * Restarts the preview after a still capture, since taking a picture stops it, then sends the JPEG
 * with -1 for size and orientation.
 */
package com.gmail.camylcamera.model;

import android.graphics.ImageFormat;
import android.hardware.Camera;

class PictureTakenCallback implements Camera.PictureCallback {
	final SilentShutterModel model;

	PictureTakenCallback(SilentShutterModel model) {
		this.model = model;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		camera.startPreview();
		model.sendImageData(data, -1 , -1, ImageFormat.JPEG, -1);
	}
}
