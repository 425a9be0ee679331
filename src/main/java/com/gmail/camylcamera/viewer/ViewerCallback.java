package com.gmail.camylcamera.viewer;

import android.content.Intent;

/**
 * Handling the start action
 */
public interface ViewerCallback {

	/**
	 * Receives the ACTION_VIEW image intent built by NativeViewer, on the main thread.
	 */
	void handleIntent(final Intent intent);
}
