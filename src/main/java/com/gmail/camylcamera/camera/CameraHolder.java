/*
 * Wraps a CameraController that CameraModelFactory builds inside a given view container, and
 * forwards preview, capture, burst, recording and flash calls to it. startCamera checks camera and
 * storage permissions, then calls initCameras. If saved parameters for either camera are missing,
 * initCameras runs the probe through BackCameraCallback and FrontCameraCallback, which resumes the
 * controller at its end; otherwise it resumes the controller at once. The holder registers itself
 * as the controller's result callback and passes results on to an optional listener.
 */
package com.gmail.camylcamera.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.gmail.camylcamera.model.CameraController;
import com.gmail.camylcamera.model.CameraModelFactory;
import com.gmail.camylcamera.model.ResultCallback;
import com.tq.app.libs.utils.PermissionUtils;

public class CameraHolder implements ResultCallback {
    /**
     * Package-visible so the probe callbacks can reach the activity's preferences and resume the
     * controller.
     */
    Activity activity;
    CameraController cameraControl;

    private ResultCallback listener;

    public CameraHolder(Activity activity, int holderId) {
        this.activity = activity;

        ViewGroup container = (ViewGroup) activity.findViewById(holderId);
        cameraControl = CameraModelFactory.createModel(this.activity, container);

        // Results travel from the controller to onResult here, and then on to the listener.
        cameraControl.setResultCallback(this);
    }

    public void setListener(ResultCallback listener)
    {
        this.listener = listener;
    }

    public Camera.Parameters getParameters()
    {
        return cameraControl.getCameraParameters();
    }

    public boolean setParameters(Camera.Parameters parameters)
    {
        return  cameraControl.applyCameraParameters(parameters);
    }

    public void startPreview()
    {
        cameraControl.onResume();
    }

    public boolean isPreviewing()
    {
        // Reports previewing exactly when the controller returns a non-null parameter set.
        return cameraControl.getCameraParameters() != null;
    }

    public void stopPreview()
    {
        cameraControl.onPause();
    }

    public void takePicture()
    {
        cameraControl.takePicture();
    }

    public void startBurst()
    {
        cameraControl.startBurst();
    }

    public void reopenPreview()
    {
        cameraControl.reopenPreview();
    }

    public void unbind()
    {
        cameraControl.unbind();
    }

    /**
     * Below API 23, the change applies at once. On newer versions without audio permission, it
     * only requests the permission with request code 2 and returns. The requested state is not
     * kept, so the caller has to call again after the grant.
     */
    public void setRecording(boolean record)
    {
        if (AppUtils.supportsRuntimePermissions()) {
            boolean hasRecordingPermission = PermissionUtils.hasPermissions(activity, new String[]{
                    Manifest.permission.RECORD_AUDIO
            });

            if (hasRecordingPermission)
                applyRecording(record);
            else {
                PermissionUtils.requestPermissions(activity, 2,
                        new String[]{
                                Manifest.permission.RECORD_AUDIO
                        });
            }
        }
        else
            applyRecording(record);
    }

    private void applyRecording(boolean record)
    {
        if (record)
            cameraControl.startRecording();
        else
            cameraControl.stopRecording();
    }

    /**
     * Both stored parameter strings, front and back, must be non-empty to skip the probe. If
     * either is missing, camera 0 is opened, and the callbacks save both sets before resuming the
     * controller.
     */
    private void initCameras() {
        SharedPreferences pref = activity.getSharedPreferences("camyl_camera_pref", Context.MODE_PRIVATE);
        boolean has = pref.getString("camera_params_front", "").length() != 0;
        if (has)
            has = pref.getString("camera_params_back", "").length() != 0;

        if (!has)
            CameraManager.openCamera(0, new BackCameraCallback(this));
        else
            cameraControl.onResume();

    }

    /**
     * All three permissions must be held. Otherwise they are requested together with request code
     * 1, and nothing else happens here; the camera starts only if startCamera is called again
     * after the grant.
     */
    public void startCamera()
    {
        if (AppUtils.supportsRuntimePermissions()) {
            boolean hasPermission = PermissionUtils.hasPermissions(activity, new String[]{
                    Manifest.permission.CAMERA
            });

            hasPermission = hasPermission && PermissionUtils.hasPermissions(activity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            });

            hasPermission = hasPermission && PermissionUtils.hasPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            });

            if (hasPermission)
                initCameras();
            else {
                PermissionUtils.requestPermissions(activity, 1,
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        });
            }
        }
        else
            initCameras();
    }

    public void onCameraReady() {

    }

    /**
     * Treats cameraControl.hasFlash() as the current flash state. It toggles only when that is
     * false, and disableFlash only when it is true, so repeated calls do not flip the flash back.
     */
    public void enableFlash() {
        if (!cameraControl.hasFlash())
            cameraControl.toggleFlash();
    }

    public void disableFlash() {
        if (cameraControl.hasFlash())
            cameraControl.toggleFlash();
    }

    @Override
    public void onResult(boolean success, String action) {
        if (listener != null)
            listener.onResult(success, action);
    }
}
