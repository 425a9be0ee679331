/*
 * Keeps the interval dialog label in step with the seek bar, turning progress into seconds. It
 * holds the interval at 0.5s or more when the burst count, read as the dialog opened, is above 20.
 */
package com.gmail.camylcamera.folder;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

class IntervalSeekListener implements OnSeekBarChangeListener {
	final SettingsDialogFragment fragment;
	final int countBurst;
	final TextView label;

	IntervalSeekListener(SettingsDialogFragment settingsDialogFragment, int countBurst, TextView label) {
		this.fragment = settingsDialogFragment;
		this.countBurst = countBurst;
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
		// A call to setProgress arrives here with fromUser false. So this guard also keeps the
		// clamp below from running again on its own change.
		if (fromUser) {

			// check time valid
			if (countBurst > 20
					&& fragment.toSeconds(progress) < 0.5f) {
				label.setText("0.5s");
				seekBar.setProgress(fragment.toPercent(0.5f));
			} else {
				label.setText(String.format("%ss",
						fragment.toSeconds(progress)));
			}
		}
	}
}
