/*
 * Takes still pictures with the shutter sound off on API 17 and later, and hands the JPEG to
 * PictureTakenCallback for sending. When the camera is null, takePicture does nothing and no
 * result is reported.
 */
package com.gmail.camylcamera.model;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.ViewGroup;

/**
 * Capture data model for cameras whose shutter sound can be disabled
 */
public class SilentShutterModel extends CameraModelBase {

    private Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

    public SilentShutterModel(Context context, ViewGroup container) {
		super(context, container);
	}

	@Override
	public void takePicture() {
        Camera camera = getPreview().getCamera();
		if (camera != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                camera.enableShutterSound(false);
            }
			camera.takePicture(null, null, pictureCallback);
		}
	}
}
