/*
 * Tries camera ids in order from 0 to getNumberOfCameras() - 1 and returns the first that opens,
 * recording its id. With no cameras, or when every open fails, the callback gets null and
 * currentCameraId is unchanged.
 */
package com.gmail.camylcamera.camera;

import android.hardware.Camera;
import android.os.AsyncTask;

final class OpenFirstCameraTask extends AsyncTask<Void, Void, Camera> {
    final CameraCallback callback;

    OpenFirstCameraTask(CameraCallback callback)
    {
        super();
        this.callback = callback;
    }

    @Override
    protected Camera doInBackground(Void... params) {
        return openFirstCamera(params);
    }

    @Override
    protected void onPostExecute(Camera camera) {
        deliverCamera(camera);
    }

    protected Camera openFirstCamera(Void... params)
    {
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            try {
                Camera camera = Camera.open(i);
                CameraManager.currentCameraId = i;

                return camera;
            } catch (Exception e) {
                // Suppressed
            }
        }

        return null;
    }

    protected void deliverCamera(Camera camera)
    {
        super.onPostExecute(camera);
        callback.onCameraOpened(camera);
    }
}
