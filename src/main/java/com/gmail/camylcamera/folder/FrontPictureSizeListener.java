package com.gmail.camylcamera.folder;

import android.content.DialogInterface;
import android.hardware.Camera;

import java.util.List;

/**
 * Applies a size chosen for the front camera, persists all of its parameters and pushes them if
 * the front camera is active.
 */
class FrontPictureSizeListener implements DialogInterface.OnClickListener {
	final SettingsDialogFragment outer;
	final List<Camera.Size> sizes;
	final String[] labels;

	FrontPictureSizeListener(SettingsDialogFragment settingsDialogFragment, List<Camera.Size> sizes, String[] labels) {
		this.outer = settingsDialogFragment;
		this.sizes = sizes;
		this.labels = labels;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sets the picture or the preview size under the same rule used to build the list.
		if (outer.shutterSoundControllable) {
			outer.frontParams.setPictureSize(sizes.get(which).width,
					sizes.get(which).height);
		} else {
			outer.frontParams.setPreviewSize(sizes.get(which).width,
					sizes.get(which).height);
		}
		outer.tvFrontSize.setText(labels[which]);
		outer.savePref("camera_params_front", outer.frontParams.flatten());
		outer.applyParams();
		dialog.dismiss();
	}
}
