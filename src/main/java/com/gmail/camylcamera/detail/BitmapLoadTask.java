/*
 * Decodes an image file off the main thread into a Bitmap scaled down to the display and turned
 * upright from its EXIF orientation. decodeSampled reads the image bounds, picks a power-of-two
 * sample size with calculateInSampleSize, then retries decodeRotated with doubled sampling while
 * decoding fails. On the main thread deliverResult hands the bitmap to the listener, or recycles
 * it once setListener(null) has cleared the listener; a cancelled task recycles its result
 * instead.
 */
package com.gmail.camylcamera.detail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.gmail.camylcamera.camera.AppUtils;
import com.gmail.camylcamera.camera.Errors;
import com.gmail.camylcamera.camera.Logger;

import java.io.File;
import java.io.IOException;

class BitmapLoadTask extends AsyncTask<File, Integer, Bitmap> {

	/**
	 * Used only to read the display size from its activity, so the fragment must still be attached
	 * while decoding runs.
	 */
	final ImageDetailFragment fragment;

	public BitmapLoadTask(ImageDetailFragment fragment,
			BitmapLoadListener listener) {
		super();
		this.fragment = fragment;
		this.listener = listener;
	}

	/**
	 * Cleared by the fragment on destroy, so a late result is recycled rather than delivered.
	 */
	private BitmapLoadListener listener;

	@Override
	protected Bitmap doInBackground(File... file) {
		return decodeSampled(file);
	}

	public void setListener(BitmapLoadListener listener) {
		this.listener = listener;
	}

	protected Bitmap decodeSampled(File... file) {
		Bitmap bitmap = null;
		// Null, missing or directory inputs give null, which the listener still receives.
		if (file.length == 0 || file[0] == null || !file[0].exists()
				|| file[0].isDirectory()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file[0].getAbsolutePath(), options);

		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateInSampleSize(
				options,
				fragment.getActivity().getWindowManager().getDefaultDisplay()
						.getWidth(),
				fragment.getActivity().getWindowManager().getDefaultDisplay()
						.getHeight());
		// We will handle OOM here
		for (int i = 0; i < 10; i++) {
			bitmap = decodeRotated(file[0], options);
			if (bitmap != null) {
				break;
			}
			// Each retry halves both dimensions again; from a start of 1 the ten tries use 1
			// through 512, and null is returned if every one fails.
			options.inSampleSize *= 2;
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		deliverResult(result);
	}

	@Override
	protected void onCancelled(Bitmap result) {
		// A cancelled task never reaches onPostExecute, so its decoded bitmap is recycled here.
		AppUtils.recycleBitmap(result);
	}

	protected void deliverResult(Bitmap result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onBitmapLoaded(result);
		} else {
			// We need to recycle the Bitmap...
			AppUtils.recycleBitmap(result);
		}
	}

	private Bitmap decodeRotated(File file, BitmapFactory.Options options) {
		Bitmap bitmap = null;
		try {
			// An OutOfMemoryError here leaves bitmap null, which makes decodeSampled retry with a
			// larger sample size; one thrown during rotation returns the unrotated bitmap.
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

			// EXIF is read even when decoding gave null; an IOException is logged and the decoded
			// bitmap is returned unrotated.
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			int rotationInDegrees = 0;

			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotationInDegrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotationInDegrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotationInDegrees = 270;
				break;
			// Other orientation values, such as mirrored ones, are left unrotated.
			default:
				rotationInDegrees = 0;
				break;
			}

			if (bitmap != null && rotationInDegrees != 0) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();

				Matrix m = new Matrix();
				m.preRotate(rotationInDegrees);
				Bitmap adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						width, height, m, false);
				bitmap = adjustedBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			Logger.log("scale by: " + options.inSampleSize);
		} catch (IOException | OutOfMemoryError ex) {
			Errors.logError(ex);
		}
		return bitmap;
	}

	/**
	 * Example: a 4000x3000 image for a 1080x1920 display has halves 2000x1500; 2000/1 > 1080
	 * doubles the size to 2, then 1000 and 750 both fit, giving 2.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					|| (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}
}
