/*
 * Passes each pinch step's factor to zoomBy. Returning true makes the detector measure the next
 * factor from this step.
 */
package com.gmail.camylcamera.view;

import android.view.ScaleGestureDetector;

class TouchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final TouchImageView view;

	TouchScaleListener(TouchImageView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		view.zoomBy(detector.getScaleFactor());
		return true;
	}
}
