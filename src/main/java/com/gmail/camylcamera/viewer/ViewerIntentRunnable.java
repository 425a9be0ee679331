package com.gmail.camylcamera.viewer;

import android.content.Intent;

/**
 * Hands the view intent to the registered callback, if it is still alive
 */
class ViewerIntentRunnable implements Runnable {

	final Intent intent;
	final NativeViewer viewer;

	ViewerIntentRunnable(NativeViewer viewer, Intent intent) {
		this.viewer = viewer;
		this.intent = intent;
	}

	@Override
	public void run() {
		// The callback can be collected between scheduling and running. In that case the intent is
		// dropped.
		ViewerCallback callback = viewer.listenerRef.get();
		if (callback != null) {
			callback.handleIntent(intent);
		}
	}

}
