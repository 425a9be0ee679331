/*
 * Opens one camera by id on a worker thread and passes it, or null on failure, to the callback on
 * the main thread. An id of -1 opens the default camera with Camera.open() and records 0 as the
 * current id. Any other id is opened directly and recorded.
 */
package com.gmail.camylcamera.camera;

import android.hardware.Camera;
import android.os.AsyncTask;

final class OpenCameraTask extends AsyncTask<Void, Void, Camera> {
    final int cameraId;
    final CameraCallback callback;

    OpenCameraTask(int cameraId, CameraCallback callback)
    {
        super();
        this.cameraId = cameraId;
        this.callback = callback;
    }

    @Override
    protected Camera doInBackground(Void... params) {
        return openInBackground(params);
    }

    @Override
    protected void onPostExecute(Camera camera) {
        deliverCamera(camera);
    }

    protected Camera openInBackground(Void... params)
    {
        Camera camera = null;
        try {
            if (cameraId == -1) {
                camera = Camera.open();
                CameraManager.currentCameraId = 0;
            } else {
                camera = Camera.open(cameraId);
                // The id is recorded only after a successful open; an exception skips it and
                // leaves the previous value.
                CameraManager.currentCameraId = cameraId;
            }
        } catch (Exception e) {
            // Suppressed
        }

        return camera;
    }

    protected void deliverCamera(Camera camera)
    {
        super.onPostExecute(camera);
        callback.onCameraOpened(camera);
    }
}
