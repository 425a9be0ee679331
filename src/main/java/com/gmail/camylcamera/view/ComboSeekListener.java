/*
 * Reports the item only when a touch ends. Progress changes during the drag and the touch start
 * are ignored.
 */
package com.gmail.camylcamera.view;

import android.widget.SeekBar;

class ComboSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ComboSeekBar comboSeekBar;

	ComboSeekListener(ComboSeekBar comboSeekBar) {
		this.comboSeekBar = comboSeekBar;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The size check stops a report on an empty list, where progress 0 has no item.
		if (comboSeekBar.listener != null && seekBar.getProgress() < comboSeekBar.items.size())
			comboSeekBar.listener.onItemSelected(seekBar, comboSeekBar.items.get(seekBar.getProgress()));
	}
}
