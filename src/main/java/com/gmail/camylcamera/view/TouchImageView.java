/*
 * Pinches go through a ScaleGestureDetector to TouchScaleListener, which calls zoomBy. Drags move
 * the view by translation only while it is scaled above 1 and no pinch is in progress. The last
 * raw touch point is kept between events, so each move shifts the view by the distance since the
 * previous event.
 */
package com.gmail.camylcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView zoomed by pinching and moved by dragging while zoomed. The touch listener set on it
 * is called first, and its own handling always runs after.
 */
public class TouchImageView extends ImageView {

	/**
	 * Kept equal to scaleX and scaleY, always between 1 and 4.
	 */
	float scale = 1f;
	private float lastX, lastY;
	private OnTouchListener touchListener;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new TouchScaleListener(this));
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		// The listener is kept here rather than given to View, so its return value is ignored and
		// it can never consume an event.
		touchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchListener != null)
			touchListener.onTouch(this, event);
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates are used so that moving the view does not change the measured
			// distance.
			if (isZoomed() && !scaleDetector.isInProgress()) {
				setTranslationX(getTranslationX() + event.getRawX() - lastX);
				setTranslationY(getTranslationY() + event.getRawY() - lastY);
			}
			// fall through
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		}
		// Returning true keeps the later events of every gesture coming to this view.
		return true;
	}

	/**
	 * Scales the view between 1 and 4 times its size.
	 */
	void zoomBy(float factor) {
		// A scale of 3 times a factor of 1.5 is 4.5 and clamps to 4. A scale of 1.2 times 0.8 is
		// 0.96 and clamps to 1, after which resetZoom clears the translation.
		scale = Math.max(1f, Math.min(scale * factor, 4f));
		setScaleX(scale);
		setScaleY(scale);
		if (!isZoomed())
			resetZoom();
	}

	public boolean isZoomed() {
		return scale > 1f;
	}

	public void resetZoom() {
		scale = 1f;
		setScaleX(1f);
		setScaleY(1f);
		setTranslationX(0f);
		setTranslationY(0f);
	}
}
