/*
 * Maps a SeekBar's positions onto a list of labelled items. setItems rebuilds the list and sets
 * the range, and ComboSeekListener reports the item at the progress when a touch ends.
 */
package com.gmail.camylcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A SeekBar with one stop per item, which reports the item on which the user lets go.
 */
public class ComboSeekBar extends SeekBar {

	final List<ComboSeekBarItem> items = new ArrayList<>();
	ComboItemSelectedListener listener;

	public ComboSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A SeekBar keeps only one change listener, so item listeners are set through
		// setOnItemSelectedListener and not here.
		setOnSeekBarChangeListener(new ComboSeekListener(this));
	}

	public void setItems(List<String> labels) {
		items.clear();
		for (String label : labels)
			items.add(new ComboSeekBarItem(label));
		// Positions run from 0 to n-1, so four items give a max of 3. An empty list still gives a
		// max of 0, and the listener's bounds check filters that case.
		setMax(Math.max(items.size() - 1, 0));
	}

	public void setOnItemSelectedListener(ComboItemSelectedListener listener) {
		this.listener = listener;
	}
}
