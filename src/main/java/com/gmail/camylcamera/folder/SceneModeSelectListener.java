/*
 * Applies the picked scene mode to both the back and front parameters, so the two cameras share
 * one scene. It then shows the mode's label, saves both parameter sets and pushes the active set
 * to the camera.
 */
package com.gmail.camylcamera.folder;

import android.content.DialogInterface;

import com.gmail.camylcamera.camera.Logger;

import java.util.List;

class SceneModeSelectListener implements DialogInterface.OnClickListener {
	final SettingsDialogFragment fragment;
	final List<String> sceneModes;
	final String[] labels;

	SceneModeSelectListener(SettingsDialogFragment settingsDialogFragment, List<String> sceneModes, String[] labels) {
		this.fragment = settingsDialogFragment;
		this.sceneModes = sceneModes;
		this.labels = labels;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which index addresses sceneModes and labels alike, since showSceneModeDialog built
		// both in the same order.
		Logger.log("Select " + which + " - " + sceneModes.get(which));
		fragment.backParams.setSceneMode(sceneModes.get(which));
		fragment.frontParams.setSceneMode(sceneModes.get(which));
		fragment.tvScence.setText(this.labels[which]);
		fragment.savePref("camera_params_back", fragment.backParams.flatten());
		fragment.savePref("camera_params_front",fragment.frontParams.flatten());
		fragment.applyParams();
		dialog.dismiss();
	}
}
