/*
 * Takes a picture by capturing one preview frame after focusing has finished. takePicture attaches
 * a PreviewFrameCallback and sets captureRequested. focusDone is set here directly for
 * continuous-focus mode, for autofocus that is disabled or unsupported, and for a failed autoFocus
 * call; otherwise FocusCallback sets it. The frame callback sends data only while both flags are
 * true, then clears them and detaches itself.
 */
package com.gmail.camylcamera.model;

import android.content.Context;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.gmail.camylcamera.camera.CameraManager;
import com.gmail.camylcamera.camera.Errors;
import com.gmail.camylcamera.view.CallbackCameraPreview;

/**
 * Camera model that waits for focus and then captures the next preview frame.
 */
public class FocusModel extends CameraModelBase
{
	/**
	 * These flags are shared with FocusCallback and PreviewFrameCallback, which read and reset
	 * them from camera callbacks.
	 */
	boolean focusDone;
	boolean captureRequested;
	// auto focus handling
	private Camera.AutoFocusCallback autoFocusCallback = new FocusCallback(this);
	private Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);

	public FocusModel(Context context, ViewGroup holder)
	{
		super(context, holder);

	}

	@Override
	public void takePicture()
	{
		CallbackCameraPreview preview = getPreview();
		if (preview.getCamera() != null)
		{
			// The callback is attached before focusing starts, and frames that arrive before both
			// flags are true are ignored.
			preview.setExternalPreviewCallback(previewCallback);
			Camera.Parameters parameters = getCameraParameters();
			if (parameters != null)
			{
				// continuous focus needs no explicit focus call
				if (parameters.getFocusMode().equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
					focusDone = true;
				// use the torch while capturing with flash
				if (preview.getFlash())
				{
					// Torch keeps the light on while waiting for focus and a frame; the frame
					// callback switches to FLASH_MODE_ON afterwards when the camera has flash.
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					preview.getCamera().setParameters(parameters);
				}

			}

			if (!focusDone)
			{
				// The preference is stored as a string, and any value other than "true" (ignoring
				// case) skips autofocus.
				if (Boolean.parseBoolean(prefs.getString("key_auto_focus",
						"true"))
						&& CameraManager.supportsFocus(preview.getCamera()))
				{
					// fire focus event
					try
					{
						preview.getCamera().autoFocus(autoFocusCallback);
					} catch (RuntimeException e)
					{
						Errors.logError(e);
						// Treating a throwing autoFocus as done lets the next frame be captured
						// instead of waiting for a FocusCallback that was never requested.
						focusDone = true;
					}
				} else
				{
					focusDone = true;
				}

			}
			captureRequested = true;
		} else
			getResultCallback().onResult(false, "");
	}
}
