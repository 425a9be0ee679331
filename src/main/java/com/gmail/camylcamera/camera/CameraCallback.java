package com.gmail.camylcamera.camera;

import android.hardware.Camera;

/**
 * Receives the camera opened by one of the open tasks, or null if opening failed. It is called
 * from onPostExecute, on the main thread.
 */
public interface CameraCallback {
    void onCameraOpened(Camera camera);
}
