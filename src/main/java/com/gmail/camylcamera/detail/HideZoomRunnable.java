/*
 * Hides the fragment's zoom button, which ImageDetailFragment schedules five seconds after each
 * showing; a null or hidden button is skipped.
 */
package com.gmail.camylcamera.detail;

import android.view.View;

class HideZoomRunnable implements Runnable {
	final ImageDetailFragment fragment;

	HideZoomRunnable(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.zoomButton != null && fragment.zoomButton.isShown()) {
			fragment.zoomButton.setVisibility(View.GONE);
		}
	}
}
