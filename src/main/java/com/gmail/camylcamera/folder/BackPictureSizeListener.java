/*
 * Applies a size picked from the back-camera size list. The tapped index selects both the size and
 * its label. The change is then saved, pushed to the camera, and the list is closed.
 */
package com.gmail.camylcamera.folder;

import android.content.DialogInterface;
import android.hardware.Camera;

import java.util.List;

class BackPictureSizeListener implements DialogInterface.OnClickListener {
	final SettingsDialogFragment fragment;
	final List<Camera.Size> sizes;
	final String[] labels;

	BackPictureSizeListener(SettingsDialogFragment settingsDialogFragment, List<Camera.Size> sizes, String[] labels) {
		this.fragment = settingsDialogFragment;
		this.sizes = sizes;
		this.labels = labels;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The flag decides which kind of size the list held: picture sizes where the shutter sound
		// can be disabled, preview sizes otherwise. This matches how showBackSizeDialog built the
		// list.
		if (fragment.shutterSoundControllable) {
			fragment.backParams.setPictureSize(sizes.get(which).width,
					sizes.get(which).height);
		} else {
			fragment.backParams.setPreviewSize(sizes.get(which).width,
					sizes.get(which).height);
		}
		fragment.tvBackSize.setText(labels[which]);
		fragment.savePref("camera_params_back", fragment.backParams.flatten());
		fragment.applyParams();
		dialog.dismiss();
	}
}
