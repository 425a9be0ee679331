/*
 * Any MediaRecorder error ends recording through stopRecording, which releases the recorder and
 * reopens the camera.
 */
package com.gmail.camylcamera.model;

import android.media.MediaRecorder;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {

	final CameraModelBase model;

	RecorderErrorListener(CameraModelBase model) {
		this.model = model;
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		model.stopRecording();
	}
}
