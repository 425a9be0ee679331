/*
 * A SurfaceView that holds the open Camera. CameraManager opens the camera and calls back through
 * PreviewOpenCallback into onCameraOpened. That method restores saved parameters, sets the display
 * orientation, starts the preview and notifies a CameraCallback context. Frames pass through the
 * fixed PreviewFrameRelay to an optional external callback. PreviewSurfaceCallback starts the
 * preview again once the surface exists. releaseCamera comes before any new open, as reopenCamera
 * shows.
 */
package com.gmail.camylcamera.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.gmail.camylcamera.camera.CameraCallback;
import com.gmail.camylcamera.camera.CameraManager;
import com.gmail.camylcamera.camera.Errors;

import java.io.IOException;

/**
 * Owns the open camera, shows its preview and passes each preview frame on to the external
 * callback.
 */
public class CallbackCameraPreview extends SurfaceView {

	/**
	 * Null until a camera opens and again after releaseCamera; most methods check it before use.
	 */
	private Camera camera;
	/**
	 * Package-visible so the relay can read it on every frame; it may change while the preview
	 * runs.
	 */
	Camera.PreviewCallback externalCallback;
	/**
	 * A single relay is installed on each preview start, so changing the external callback never
	 * touches the camera.
	 */
	private Camera.PreviewCallback frameRelay = new PreviewFrameRelay(this);
	private CameraCallback openCallback = new PreviewOpenCallback(this);
	/**
	 * Holds the value from the last computeDisplayOrientation call.
	 */
	private int displayOrientation;
	/**
	 * Read from the camera when it opens, and flipped afterwards only when the camera accepts a
	 * flash change.
	 */
	private boolean flashOn;

	public CallbackCameraPreview(Context context) {
		super(context);
		getHolder().addCallback(new PreviewSurfaceCallback(this));
	}

	/**
	 * Opens the current camera, or the first one when none was opened yet.
	 */
	public void openCamera() {
		CameraManager.openCamera(openCallback);
	}

	public void reopenCamera() {
		// Only one Camera is held at a time, so the current one is released before the next opens.
		releaseCamera();
		CameraManager.openNextCamera(openCallback);
	}

	public void releaseCamera() {
		if (camera != null) {
			// The callback is cleared before stopping so no frame reaches the relay during
			// release. The field is nulled because a released Camera can no longer be used.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Applies the parameters stored for the opened camera, then shows its preview. The activity
	 * is told when it listens for opened cameras.
	 */
	void onCameraOpened(Camera opened) {
		if (opened == null)
			return;
		// the preview was released while the camera was opening
		if (getParent() == null) {
			opened.release();
			return;
		}
		camera = opened;
		String key = null;
		// Camera id 0 uses the back key and id 1 the front key; any other id skips the restore.
		if (CameraManager.currentCameraId == 0)
			key = "camera_params_back";
		else if (CameraManager.currentCameraId == 1)
			key = "camera_params_front";
		SharedPreferences prefs = getContext().getSharedPreferences("camyl_camera_pref",
				Context.MODE_PRIVATE);
		// A missing key and an empty value both mean nothing was saved. The saved string is
		// unflattened over the camera's current parameters, so keys absent from it keep their
		// current values.
		if (key != null && prefs.getString(key, "").length() != 0) {
			Camera.Parameters params = camera.getParameters();
			params.unflatten(prefs.getString(key, ""));
			applyCameraParameters(params);
		}
		// Read after the restore so the flag reflects any saved flash mode.
		flashOn = Camera.Parameters.FLASH_MODE_ON.equals(camera.getParameters().getFlashMode());
		camera.setDisplayOrientation(computeDisplayOrientation());
		// If the surface does not exist yet, surfaceCreated runs startPreview again later.
		startPreview();
		// Only a context that implements CameraCallback is told, and that is how the activity
		// refits its controls.
		if (getContext() instanceof CameraCallback)
			((CameraCallback) getContext()).onCameraOpened(camera);
	}

	private int computeDisplayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// A negative current id falls back to camera 0 for the info query.
		Camera.getCameraInfo(Math.max(CameraManager.currentCameraId, 0), info);
		WindowManager windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The rotation constant runs 0 to 3, so degrees is 0, 90, 180 or 270.
		int degrees = windowManager.getDefaultDisplay().getRotation() * 90;
		// Front camera, orientation 270, rotation 90: (270+90)%360 is 0, so the result is 0. Back
		// camera, orientation 90, rotation 0: (90-0+360)%360 is 90.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			displayOrientation = (360 - (info.orientation + degrees) % 360) % 360;
		else
			displayOrientation = (info.orientation - degrees + 360) % 360;
		return displayOrientation;
	}

	/**
	 * Shows the preview on this view's surface; runs again once the surface exists.
	 */
	void startPreview() {
		if (camera != null) {
			try {
				// A failure here is logged, and the preview is started anyway.
				camera.setPreviewDisplay(getHolder());
			} catch (IOException e) {
				Errors.logError(e);
			}
			// releaseCamera cleared the callback, so each start installs the relay again.
			camera.setPreviewCallback(frameRelay);
			camera.startPreview();
		}
	}

	public Camera getCamera() {
		return camera;
	}

	public Camera.Parameters getCameraParameters() {
		// Returns null when no camera is held.
		return camera == null ? null : camera.getParameters();
	}

	/**
	 * Returns false when no camera is held or the camera rejects the values with a
	 * RuntimeException. toggleFlash uses this result to decide whether to change its state.
	 */
	public boolean applyCameraParameters(Camera.Parameters params) {
		if (camera == null)
			return false;
		try {
			camera.setParameters(params);
			return true;
		} catch (RuntimeException e) {
			Errors.logError(e);
			return false;
		}
	}

	public void setExternalPreviewCallback(Camera.PreviewCallback callback) {
		externalCallback = callback;
	}

	public int getDisplayOrientation() {
		return displayOrientation;
	}

	public SurfaceHolder getSurfaceHolder() {
		return getHolder();
	}

	/**
	 * Turns the flash on or off on a camera that has one, and gives the new state.
	 */
	public boolean toggleFlash() {
		// Without a flash the state is returned unchanged. For example, off becomes on only if the
		// camera accepts FLASH_MODE_ON.
		if (CameraManager.hasFlash(camera)) {
			Camera.Parameters params = camera.getParameters();
			params.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_OFF
					: Camera.Parameters.FLASH_MODE_ON);
			if (applyCameraParameters(params))
				flashOn = !flashOn;
		}
		return flashOn;
	}

	public boolean getFlash() {
		return flashOn;
	}
}
