package com.gmail.camylcamera.model;

import android.Manifest;
import android.hardware.Camera;

import com.gmail.camylcamera.camera.AppUtils;
import com.gmail.camylcamera.camera.Errors;
import com.gmail.camylcamera.view.CallbackCameraPreview;
import com.tq.app.libs.utils.PermissionUtils;

class PreviewFrameCallback implements Camera.PreviewCallback
{
	final FocusModel owner;

	PreviewFrameCallback(FocusModel parent)
	{
		this.owner = parent;

	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// Both flags are cleared before sending, so later frames cannot send a second image.
		if (owner.captureRequested && owner.focusDone)
		{
			// With runtime permissions, vibrate only if VIBRATE is granted; otherwise always
			// vibrate.
			if (AppUtils.supportsRuntimePermissions())
			{
				if (PermissionUtils.hasPermission(owner.getContext(),
						Manifest.permission.VIBRATE))
					owner.vibrate();
			} else
				owner.vibrate();
			// capture requested
			owner.captureRequested = false;
			owner.focusDone = false;
			CallbackCameraPreview preview = owner.getPreview();
			// Size and format come from the camera's current parameters, matching how this frame
			// was delivered.
			owner.sendImageData(data, camera.getParameters().getPreviewSize().width,
					camera.getParameters().getPreviewSize().height, camera
							.getParameters().getPreviewFormat(),
							preview.getDisplayOrientation());
			// if flash mode, set flash here
			if (owner.hasFlash())
			{
				// send command to camera
				Camera.Parameters parameters = preview.getCamera().getParameters();
				// Replaces the torch set in takePicture with normal flash once the frame is
				// taken.
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				preview.getCamera().setParameters(parameters);

			}
			// Detached so no further frames arrive until the next takePicture.
			preview.setExternalPreviewCallback(null);
			// clean focus
			try
			{
				preview.getCamera().cancelAutoFocus();
			} catch (RuntimeException e)
			{
				Errors.logError(e);
			}
		}
	}

}
