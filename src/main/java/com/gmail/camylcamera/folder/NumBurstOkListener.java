package com.gmail.camylcamera.folder;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Saves the chosen burst count and enforces the interval floor for large bursts.
 */
class NumBurstOkListener implements DialogInterface.OnClickListener {
	final SettingsDialogFragment outer;
	final TextView label;

	NumBurstOkListener(SettingsDialogFragment settingsDialogFragment, TextView label) {
		this.outer = settingsDialogFragment;
		this.label = label;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The label is parsed as a float and truncated, e.g. "12" gives 12.
		int currentCount = (int) Float.parseFloat(this.label
				.getText().toString());

		// check time interval valid
		if (currentCount > 20
				&& outer.parseSeconds(outer.tvSpeedBurst.getText()
						.toString()) < 0.5f) {
			outer.tvSpeedBurst.setText("0.5s");
			outer.savePref("key_burst_interval", "0.5");
		}

		outer.tvNumBurst.setText(String.format("%d", currentCount));
		outer.savePref("key_num_burst", currentCount + "");

	}
}
