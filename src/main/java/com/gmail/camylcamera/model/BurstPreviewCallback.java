/*
 * Captures a burst from preview frames: under the model's lock, a frame arriving more than
 * burstIntervalMs after the last shot is counted and sent with its size, format and orientation;
 * at burstTotal the burst stops.
 */
package com.gmail.camylcamera.model;

import android.hardware.Camera;

import com.gmail.camylcamera.R;
import com.gmail.camylcamera.camera.AppUtils;

class BurstPreviewCallback implements Camera.PreviewCallback {

	final CameraModelBase model;

	BurstPreviewCallback(CameraModelBase model) {
		this.model = model;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		synchronized (model.lock) {
			if (model.burstCount >= model.burstTotal) {
				AppUtils.showToast(model.getContext(),
						model.getString(R.string.finish_burst_shot));
				model.stopBurst();
			} else {
				model.lastFrameTime = System.currentTimeMillis();
				// With a 100 ms interval and the last shot at t, a frame at t+100 is skipped and
				// one at t+101 is sent.
				if (model.lastFrameTime > model.lastShotTime
						+ model.burstIntervalMs) {
					model.burstCount++;
					model.lastShotTime = model.lastFrameTime;
					model.sendImageData(data, camera.getParameters()
							.getPreviewSize().width, camera.getParameters()
							.getPreviewSize().height, camera.getParameters()
							.getPreviewFormat(), model.getPreview()
							.getDisplayOrientation());
				}
			}
		}

	}
}
