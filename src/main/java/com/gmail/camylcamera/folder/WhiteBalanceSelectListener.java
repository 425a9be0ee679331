package com.gmail.camylcamera.folder;

import android.content.DialogInterface;

import com.gmail.camylcamera.camera.Logger;

import java.util.List;

/**
 * Applies one white balance to both cameras and persists both sets of parameters.
 */
class WhiteBalanceSelectListener implements DialogInterface.OnClickListener{
	final SettingsDialogFragment outer;
	final List<String> whiteBalances;
	final String[] labels;

	WhiteBalanceSelectListener(SettingsDialogFragment settingsDialogFragment, List<String> whiteBalances, String[] labels) {
		this.outer = settingsDialogFragment;
		this.whiteBalances = whiteBalances;
		this.labels = labels;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.log("Select " + which + " - "
				+ whiteBalances.get(which));
		// Both cameras get the same value, so the label read from the back parameters matches
		// both.
		outer.backParams.setWhiteBalance(whiteBalances.get(which));
		outer.frontParams.setWhiteBalance(whiteBalances.get(which));
		outer.tvWB.setText(this.labels[which]);
		// Both keys are rewritten, so the stored parameters include this change for whichever
		// camera opens next.
		outer.savePref("camera_params_back",
				outer.backParams.flatten());
		outer.savePref("camera_params_front",
				outer.frontParams.flatten());
		outer.applyParams();
		dialog.dismiss();
		
	}
}
