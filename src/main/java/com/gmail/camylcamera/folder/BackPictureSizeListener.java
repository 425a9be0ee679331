package com.gmail.camylcamera.folder;

import android.content.DialogInterface;
import android.hardware.Camera;

import java.util.List;

/**
 * Applies a size chosen for the back camera, persists all of its parameters and pushes them if the
 * back camera is active.
 */
class BackPictureSizeListener implements DialogInterface.OnClickListener {
	final SettingsDialogFragment outer;
	final List<Camera.Size> sizes;
	final String[] labels;

	BackPictureSizeListener(SettingsDialogFragment settingsDialogFragment, List<Camera.Size> sizes, String[] labels) {
		this.outer = settingsDialogFragment;
		this.sizes = sizes;
		this.labels = labels;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sets the picture or the preview size under the same rule used to build the list.
		if (outer.shutterSoundControllable) {
			outer.backParams.setPictureSize(sizes.get(which).width,
					sizes.get(which).height);
		} else {
			outer.backParams.setPreviewSize(sizes.get(which).width,
					sizes.get(which).height);
		}
		outer.tvBackSize.setText(labels[which]);
		outer.savePref("camera_params_back", outer.backParams.flatten());
		outer.applyParams();
		dialog.dismiss();
	}
}
