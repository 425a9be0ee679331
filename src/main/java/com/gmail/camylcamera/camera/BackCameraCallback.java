/*
 * Back-camera step of a one-time probe. Once camera 0 has been tried, its flattened parameters are
 * saved under camera_params_back and the camera is released. Then camera 1 is opened with a
 * FrontCameraCallback chained to this one. A failed open, shown by null, skips the save but still
 * moves on, so the probe always reaches the front step.
 */
package com.gmail.camylcamera.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

class BackCameraCallback implements CameraCallback {
    final CameraHolder host;

    BackCameraCallback(CameraHolder host)
    {
        this.host = host;
    }

    @Override
    public void onCameraOpened(Camera camera) {
        if (camera != null) {
            SharedPreferences pref = host.activity.getSharedPreferences("camyl_camera_pref", Context.MODE_PRIVATE);

            Camera.Parameters params = camera.getParameters();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("camera_params_back", params.flatten());
            editor.apply();

            camera.release();
        }

        CameraManager.openCamera(1, new FrontCameraCallback(this));
    }
}
