/*
 * Commits the interval shown in the dialog label. The settings row gets the text with its unit,
 * while the preference stores only the number, e.g. "0.4s" is saved as "0.4".
 */
package com.gmail.camylcamera.folder;

import android.content.DialogInterface;
import android.widget.TextView;

class IntervalOkListener implements DialogInterface.OnClickListener {
	final SettingsDialogFragment fragment;
	final TextView label;

	IntervalOkListener(SettingsDialogFragment settingsDialogFragment, TextView label) {
		this.fragment = settingsDialogFragment;
		this.label = label;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.tvSpeedBurst.setText(this.label.getText());
		fragment.savePref("key_burst_interval", ""
				+ fragment.parseSeconds(this.label.getText().toString()));
	}
}
