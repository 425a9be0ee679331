/*
 * Holds the label for one position, built by setItems for each string.
 */
package com.gmail.camylcamera.view;

/**
 * One stop of a ComboSeekBar.
 */
public class ComboSeekBarItem {
	public final String label;

	public ComboSeekBarItem(String label) {
		this.label = label;
	}
}
