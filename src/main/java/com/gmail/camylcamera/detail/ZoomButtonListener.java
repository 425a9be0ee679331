/*
 * Each click restarts the zoom button's hide timer and resets the image's zoom if it is zoomed.
 */
package com.gmail.camylcamera.detail;

import android.view.View;

class ZoomButtonListener implements View.OnClickListener {
	final ImageDetailFragment fragment;

	ZoomButtonListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showZoomButton();
		if (fragment.imageView != null && fragment.imageView.isZoomed()) {
			fragment.imageView.resetZoom();
		}
	}
}
