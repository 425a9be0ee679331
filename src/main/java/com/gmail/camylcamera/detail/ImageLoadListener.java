package com.gmail.camylcamera.detail;

import android.graphics.Bitmap;
import android.view.View;

import com.gmail.camylcamera.camera.AppUtils;

/**
 * Takes the loaded bitmap from BitmapLoadTask and puts it into the fragment's image view.
 */
class ImageLoadListener implements BitmapLoadListener {
	final ImageDetailFragment fragment;

	ImageLoadListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// The progress bar is hidden on failure too, so a null result leaves an empty view.
		fragment.progressBar.setVisibility(View.GONE);
		// From here the fragment owns the bitmap, and onDestroy recycles it.
		fragment.bitmap = bitmap;

		// loading may have failed
		if (fragment.bitmap != null) {
			// double check that the view still exists
			if (fragment.imageView != null) {
				fragment.imageView.setImageBitmap(fragment.bitmap);
			} else {
				// If not, we need to recycle the bitmap
				AppUtils.recycleBitmap(fragment.bitmap);
				fragment.bitmap = null;

			}
		}
	}
}
