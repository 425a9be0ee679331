/*
 * Handles the cancel button of the burst count dialog by doing nothing, so the count on the seek
 * bar is neither shown nor saved.
 */
package com.gmail.camylcamera.folder;

import android.content.DialogInterface;

class NumBurstCancelListener implements DialogInterface.OnClickListener {
	final SettingsDialogFragment fragment;

	NumBurstCancelListener(SettingsDialogFragment settingsDialogFragment) {
		this.fragment = settingsDialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
