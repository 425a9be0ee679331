/*
 * On each press and release, shows the zoom button and sends a touch intent through the fragment;
 * the touch is consumed only while the image is zoomed, so unzoomed touches pass on.
 */
package com.gmail.camylcamera.detail;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
	final ImageDetailFragment fragment;

	ImageTouchListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			fragment.showZoomButton();
			fragment.sendIntent(new Intent("com.gmail.camylcamera.image.view.touch"));
			break;
		}
		return fragment.imageView != null && fragment.imageView.isZoomed();
	}
}
