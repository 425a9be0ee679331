/*
 * Saves a newly picked language index and rebuilds the activity so the choice takes effect. On
 * platforms without Activity.recreate() it tells the user to restart instead.
 */
package com.gmail.camylcamera.folder;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.gmail.camylcamera.camera.AppUtils;

class LanguageSelectListener implements OnItemSelectedListener {
	final SettingsDialogFragment fragment;

	LanguageSelectListener(SettingsDialogFragment settingsDialogFragment) {
		this.fragment = settingsDialogFragment;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The spinner may also report the selection that loadSettings preset. Comparing with the
		// stored index skips that report, so only a real change is saved and recreates the screen.
		if (position != fragment.languageIndex) {
			fragment.languageIndex = position;
			fragment.savePref("language", "" + position);
			
			// Activity.recreate() needs API 11
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				fragment.getActivity().recreate();
				fragment.dismiss();
			} else {
				AppUtils.showToast(fragment.getActivity(),
						"Setting has been saved, changed will be apply after restart application");
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}
}
