/*
 * Commits the burst count shown in the dialog label to the settings row and preferences. When the
 * count exceeds 20, it first raises a shown interval below 0.5s to 0.5s.
 */
package com.gmail.camylcamera.folder;

import android.content.DialogInterface;
import android.widget.TextView;

class NumBurstOkListener implements DialogInterface.OnClickListener {
	final SettingsDialogFragment fragment;
	final TextView label;

	NumBurstOkListener(SettingsDialogFragment settingsDialogFragment, TextView label) {
		this.fragment = settingsDialogFragment;
		this.label = label;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The label holds whole numbers written by NumBurstSeekListener. Parsing as a float and
		// then truncating also accepts text such as "5.0".
		int currentCount = (int) Float.parseFloat(this.label
				.getText().toString());

		// check time interval valid
		if (currentCount > 20
				&& fragment.parseSeconds(fragment.tvSpeedBurst.getText()
						.toString()) < 0.5f) {
			fragment.tvSpeedBurst.setText("0.5s");
			fragment.savePref("key_burst_interval", "0.5");
		}

		fragment.tvNumBurst.setText(String.format("%d", currentCount));
		fragment.savePref("key_num_burst", currentCount + "");

	}
}
