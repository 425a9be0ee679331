/*
 * Called with the seek bar and the item under its final position once a drag ends.
 */
package com.gmail.camylcamera.view;

import android.widget.SeekBar;

/**
 * Receives the item of a ComboSeekBar on which the user lets go.
 */
public interface ComboItemSelectedListener {
	void onItemSelected(SeekBar seekBar, ComboSeekBarItem item);
}
