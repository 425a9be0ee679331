/*
 * Mirrors the burst count seek bar into the dialog label as a whole number, and NumBurstOkListener
 * later reads that label to commit it.
 */
package com.gmail.camylcamera.folder;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

class NumBurstSeekListener implements OnSeekBarChangeListener {
	final SettingsDialogFragment fragment;
	final TextView label;

	NumBurstSeekListener(SettingsDialogFragment settingsDialogFragment, TextView label) {
		this.fragment = settingsDialogFragment;
		this.label = label;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Programmatic progress changes are ignored, so the label changes only when the user drags
		// the bar.
		if (fromUser)
			this.label.setText(String.format("%d", progress));

	}
}
