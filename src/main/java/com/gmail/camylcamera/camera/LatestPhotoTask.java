/*
 * Decodes one image file off the UI thread at a reduced sample size and hands the bitmap to a
 * listener on the UI thread. A first pass reads only the image bounds, and those bounds fix a
 * power-of-two sample size. A second pass decodes the pixels at that size. When the task is
 * cancelled, the decoded bitmap is recycled and never delivered.
 */
package com.gmail.camylcamera.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

/**
 * Decodes the newest image in the background, sampled down towards the loader's size, and hands
 * it to the listener on the UI thread.
 */
class LatestPhotoTask extends AsyncTask<File, Void, Bitmap> {

    /**
     * Supplies the target width and height that the sample size is measured against.
     */
    final PhotoLoader owner;
    final BitmapListener listener;

    LatestPhotoTask(PhotoLoader owner, BitmapListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    protected Bitmap doInBackground(File... files) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(files[0].getAbsolutePath(), options);

        // The largest power of two that keeps both sides at least the requested size.
        options.inSampleSize = 1;
        // For a 4000x3000 image and a 96x96 target, the loop runs 1→2→4→8→16 and stops at 16. At
        // that point 3000/2/16 gives 93, which is not above 96, so the decode comes out at
        // 250x187.
        while (options.outWidth / 2 / options.inSampleSize > owner.width
                && options.outHeight / 2 / options.inSampleSize > owner.height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(files[0].getAbsolutePath(), options);
    }

    protected void onPostExecute(Bitmap bitmap) {
        // A null result means the decode failed, and then nothing is delivered.
        if (bitmap != null)
            listener.onBitmap(bitmap);
    }

    /**
     * After cancellation the background result comes here instead of onPostExecute, so the bitmap
     * is released rather than delivered.
     */
    protected void onCancelled(Bitmap bitmap) {
        AppUtils.recycleBitmap(bitmap);
    }
}
