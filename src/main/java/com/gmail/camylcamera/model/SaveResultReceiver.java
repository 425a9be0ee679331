/*
 * Passes the save-done broadcast's result to the model's callback, except while burstCount is
 * above zero; a missing result extra counts as failure.
 */
package com.gmail.camylcamera.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SaveResultReceiver extends BroadcastReceiver {
	final CameraModelBase model;

	SaveResultReceiver(CameraModelBase model) {
		this.model = model;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean result = intent.getBooleanExtra("result", false);
		if (model.burstCount <= 0) {
			model.getResultCallback().onResult(result, "");
		}
	}

}
