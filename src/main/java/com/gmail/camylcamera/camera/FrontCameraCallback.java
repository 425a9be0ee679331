/*
 * Front-camera step of the parameter probe begun by BackCameraCallback. It saves camera 1's
 * flattened parameters under camera_params_front, releases the camera, and then resumes the
 * holder's controller, which ends the chain.
 */
package com.gmail.camylcamera.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

class FrontCameraCallback implements CameraCallback {
    final BackCameraCallback previous;

    FrontCameraCallback(BackCameraCallback previous)
    {
        this.previous = previous;
    }

    @Override
    public void onCameraOpened(Camera camera) {
        if (camera != null) {
            SharedPreferences pref = previous.host.activity.getSharedPreferences("camyl_camera_pref", Context.MODE_PRIVATE);

            Camera.Parameters params = camera.getParameters();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("camera_params_front", params.flatten());
            editor.apply();

            // Released before the controller resumes, since an open Camera keeps other openers out
            // until it is released.
            camera.release();
        }

        // Resetting the id makes a later openCamera(callback) search from the first camera instead
        // of reusing the probed id.
        CameraManager.currentCameraId = -1;
        previous.host.cameraControl.onResume();
    }
}
