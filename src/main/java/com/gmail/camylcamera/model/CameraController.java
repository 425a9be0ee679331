/*
 * Declares the operations a camera screen drives: capture, burst, recording, lifecycle, camera
 * parameters and flash. It also sets where capture results are reported.
 */
package com.gmail.camylcamera.model;

import android.hardware.Camera;

/**
 * Controls the camera preview and captures for the main screen
 */
public interface CameraController {

    void takePicture();

    void startBurst();

    void startRecording();

    void stopRecording();

    void onResume();

    void onPause();

    void unbind();

    Camera.Parameters getCameraParameters();

    boolean applyCameraParameters(Camera.Parameters params);

    void reopenPreview();

    boolean toggleFlash();

    boolean hasFlash();

    void setResultCallback(ResultCallback callback);
}
