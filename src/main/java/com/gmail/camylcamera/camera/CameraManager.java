/*
 * Static entry point for opening cameras off the main thread through AsyncTask subclasses. Those
 * tasks record the last opened id in currentCameraId. It also checks an open camera's parameters
 * for usable flash and focus.
 */
package com.gmail.camylcamera.camera;

import android.hardware.Camera;

import java.util.List;

public class CameraManager {
    /**
     * -1 means no camera has been chosen. FrontCameraCallback resets it to -1 after the probe.
     */
    public static int currentCameraId = -1;

    /**
     * Reuses the last id when one is known; otherwise tries ids from 0 upward until one opens.
     */
    public static void openCamera(CameraCallback callback)
    {
        if (currentCameraId != -1)
            openCamera(currentCameraId, callback);
        else
            new OpenFirstCameraTask(callback).execute();
    }

    public static void openNextCamera(CameraCallback callback)
    {
        new OpenNextCameraTask(callback).execute();
    }

    public static void openCamera(int id, CameraCallback callback)
    {
        new OpenCameraTask(id, callback).execute();
    }


    /**
     * Gives false when the flash mode is unset, the supported list is null or empty, or off is the
     * only mode. For example, [off] gives false and [off, torch] gives true.
     */
    public static boolean hasFlash(Camera camera) {
        boolean has = false;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();

            if (parameters.getFlashMode() == null)
                return false;

            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
            if (supportedFlashModes == null || supportedFlashModes.isEmpty() ||
                    supportedFlashModes.size() == 1 &&
                            supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
                has = false;
            } else {
                has = true;
            }
        }

        return has;
    }

    /**
     * Gives false when no focus modes are listed or infinity is the only one. For example,
     * [infinity] gives false and [auto, infinity] gives true.
     */
    public static boolean supportsFocus(Camera camera) {
        boolean supported = false;

        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFocusModes();
            if (modes.size() == 0)
                return false;

            if (modes.size() == 1
                    && modes.get(0).equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_INFINITY))
                return false;

            supported = true;
        }

        return supported;
    }


}
