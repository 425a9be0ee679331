/*
 * Applies the picked white balance to both the back and front parameters, so the two cameras share
 * one value. It then shows the label, saves both parameter sets, pushes the active set to the
 * camera and closes the list.
 */
package com.gmail.camylcamera.folder;

import android.content.DialogInterface;

import com.gmail.camylcamera.camera.Logger;

import java.util.List;

class WhiteBalanceSelectListener implements DialogInterface.OnClickListener{
	final SettingsDialogFragment fragment;
	final List<String> whiteBalances;
	final String[] labels;

	WhiteBalanceSelectListener(SettingsDialogFragment settingsDialogFragment, List<String> whiteBalances, String[] labels) {
		this.fragment = settingsDialogFragment;
		this.whiteBalances = whiteBalances;
		this.labels = labels;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which index addresses whiteBalances and labels alike, since showWhiteBalanceDialog
		// built both in the same order.
		Logger.log("Select " + which + " - "
				+ whiteBalances.get(which));
		fragment.backParams.setWhiteBalance(whiteBalances.get(which));
		fragment.frontParams.setWhiteBalance(whiteBalances.get(which));
		fragment.tvWB.setText(this.labels[which]);
		fragment.savePref("camera_params_back",
				fragment.backParams.flatten());
		fragment.savePref("camera_params_front",
				fragment.frontParams.flatten());
		fragment.applyParams();
		dialog.dismiss();
		
	}
}
