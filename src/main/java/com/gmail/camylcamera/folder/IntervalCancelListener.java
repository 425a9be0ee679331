/*
 * Handles the cancel button of the burst interval dialog by doing nothing, so the interval on the
 * seek bar is neither shown nor saved.
 */
package com.gmail.camylcamera.folder;

import android.content.DialogInterface;

class IntervalCancelListener implements DialogInterface.OnClickListener {
	final SettingsDialogFragment fragment;

	IntervalCancelListener(SettingsDialogFragment settingsDialogFragment) {
		this.fragment = settingsDialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
