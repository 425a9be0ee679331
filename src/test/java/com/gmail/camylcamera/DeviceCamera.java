/*
 * A Robolectric shadow of Camera. open fails for ids at or above getNumberOfCameras. After open,
 * getParameters returns a copy, so changes to it reach the camera only through setParameters,
 * which writes into the shadow's own parameters.
 */
package com.gmail.camylcamera;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/**
 * The host's camera as a device has it: a missing one fails to open; once open, it gives its
 * parameters as copies, and setting them copies their values into the camera.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    /**
     * Set only for cameras from open; any other instance keeps the default getParameters.
     */
    private boolean open;

    @Implementation
    protected static Camera open(int cameraId) {
        if (cameraId >= Camera.getNumberOfCameras())
            throw new RuntimeException("Fail to connect to camera service");
        Camera camera = ShadowCamera.open(cameraId);
        ((DeviceCamera) Shadow.extract(camera)).open = true;
        return camera;
    }

    @Implementation
    protected Camera.Parameters getParameters() {
        if (!open)
            return super.getParameters();
        Camera.Parameters copy = Camera.getEmptyParameters();
        // The flatten and unflatten round trip builds an independent copy.
        copy.unflatten(super.getParameters().flatten());
        return copy;
    }

    @Implementation
    protected void setParameters(Camera.Parameters params) {
        // Writes into the shadow's own parameters, so the next copy reflects them.
        super.getParameters().unflatten(params.flatten());
    }
}
