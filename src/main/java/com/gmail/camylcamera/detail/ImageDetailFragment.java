/*
 * Shows one image file in a zoomable view: newInstance stores the file in the arguments, onCreate
 * reads it back, and onViewCreated binds the views and starts a BitmapLoadTask whose
 * ImageLoadListener sets the bitmap and hides the progress bar. Touches and zoom-button clicks
 * call showZoomButton, which restarts a five-second timer that hides the button. onDestroy cancels
 * the timer and the load, detaches the listener and recycles the bitmap.
 */
package com.gmail.camylcamera.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.gmail.camylcamera.R;
import com.gmail.camylcamera.camera.AppUtils;
import com.gmail.camylcamera.view.TouchImageView;

import java.io.File;

/**
 * Fragment for displaying an individual image.
 */
public class ImageDetailFragment extends BaseDetailFragment {

	/**
	 * Null when no arguments were given; the task then returns null and only the progress bar is
	 * hidden.
	 */
	private File file;
	TouchImageView imageView;
	ProgressBar progressBar;
	/**
	 * Set by ImageLoadListener; recycled here on destroy.
	 */
	Bitmap bitmap;
	private BitmapLoadTask loadTask;
	View zoomButton;
	// handle hiding the zoom button
	private Handler handler = new Handler(Looper.getMainLooper());
	// create the zoom button hiding runnable
	private Runnable hideZoomRunnable = new HideZoomRunnable(this);

	public static ImageDetailFragment newInstance(File file) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putSerializable("FILE", file);
		f.setArguments(args);

		return f;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			file = (File) getArguments().getSerializable("FILE");
		}
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return LayoutInflater.from(getActivity()).inflate(
				R.layout.image_detail_item, container, false);
	}

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		imageView = (TouchImageView) view.findViewById(R.id.img);
		imageView.setOnTouchListener(new ImageTouchListener(this));
		progressBar = (ProgressBar) view.findViewById(R.id.prLoading);
		loadTask = new BitmapLoadTask(this, new ImageLoadListener(this));
		// The task reads the activity's display size, so it starts only once the view exists.
		loadTask.execute(file);
		zoomButton = view.findViewById(R.id.btZoomNormal);
		zoomButton.setOnClickListener(new ZoomButtonListener(this));
		// hide the button after 5 seconds.
		handler.postDelayed(hideZoomRunnable, 5000);
	}

    @Override
	public void onDestroy() {
        super.onDestroy();
		handler.removeCallbacks(hideZoomRunnable);
		// detach the listener and stop loading
		if (loadTask != null) {
			// Clearing the listener first makes a result that still arrives recycle itself instead
			// of touching released views.
			loadTask.setListener(null);
			loadTask.cancel(true);
		}
		if (imageView != null) {
			imageView.setImageDrawable(null);
			imageView = null;
		}
		AppUtils.recycleBitmap(bitmap);
		bitmap = null;
		file = null;
		onDetach();
	}

	final void showZoomButton() {
		if (zoomButton != null) {
			zoomButton.setVisibility(View.VISIBLE);
			// Removing the pending hide first restarts the countdown rather than stacking a second
			// one.
			handler.removeCallbacks(hideZoomRunnable);
			// hide the button after 5 seconds.
			handler.postDelayed(hideZoomRunnable, 5000);
		}
	}
}
