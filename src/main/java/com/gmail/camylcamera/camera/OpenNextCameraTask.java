/*
 * Moves to the camera after currentCameraId, wrapping around, and tries each id at most once
 * before giving up. The id of the camera that opened stays in currentCameraId; on total failure
 * the starting id is put back and the callback gets null.
 */
package com.gmail.camylcamera.camera;

import android.hardware.Camera;
import android.os.AsyncTask;

final class OpenNextCameraTask extends AsyncTask<Void, Void, Camera> {
    final CameraCallback callback;

    OpenNextCameraTask(CameraCallback callback)
    {
        super();
        this.callback = callback;
    }

    @Override
    protected Camera doInBackground(Void... params) {
        return openNextCamera(params);
    }

    @Override
    protected void onPostExecute(Camera camera) {
        deliverCamera(camera);
    }

    protected Camera openNextCamera(Void... params)
    {
        int count = Camera.getNumberOfCameras();

        int oldId = CameraManager.currentCameraId;
        for (int i = 0; i < count; i++) {
            // Advances before each try. With 3 cameras and a current id of 2, it tries 0, then 1,
            // then 2. Starting from -1, the first try is 0. The current camera is tried last.
            if (CameraManager.currentCameraId == count - 1)
                CameraManager.currentCameraId = 0;
            else
                ++CameraManager.currentCameraId;

            try {
                return Camera.open(CameraManager.currentCameraId);
            } catch (Exception e) {
                // Suppressed
            }
        }

        // Restore old camera id
        if (oldId != CameraManager.currentCameraId)
            CameraManager.currentCameraId = oldId;

        return null;
    }

    protected void deliverCamera(Camera camera)
    {
        super.onPostExecute(camera);
        callback.onCameraOpened(camera);
    }
}
