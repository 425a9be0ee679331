/*
 * Picks the camera model: below API 17 always FocusModel; from API 17 on, SilentShutterModel when
 * camera 0 reports that its shutter sound can be disabled, otherwise FocusModel.
 */
package com.gmail.camylcamera.model;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.ViewGroup;

/**
 * Create a CameraController model
 */
public class CameraModelFactory {

    /**
     * @return camera controller model
     */
    public static CameraController createModel(Context context, ViewGroup container) {
        CameraModelBase model;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            model = new FocusModel(context, container);
        } else {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Only camera id 0 decides the model, whichever camera is later used.
            Camera.getCameraInfo(0, info);
            if (info.canDisableShutterSound) {
                model = new SilentShutterModel(context, container);
            } else {
                model = new FocusModel(context, container);
            }
        }
        return model;
    }
}
