package com.gmail.camylcamera.folder;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Copies the chosen interval to the row and stores it without the unit.
 */
class IntervalOkListener implements DialogInterface.OnClickListener {
	final SettingsDialogFragment outer;
	final TextView label;

	IntervalOkListener(SettingsDialogFragment settingsDialogFragment, TextView label) {
		this.outer = settingsDialogFragment;
		this.label = label;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.tvSpeedBurst.setText(this.label.getText());
		// "0.3s" is stored as "0.3"; loadSettings adds the "s" back.
		outer.savePref("key_burst_interval", ""
				+ outer.parseSeconds(this.label.getText().toString()));
	}
}
