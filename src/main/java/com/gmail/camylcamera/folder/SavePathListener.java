/*
 * Receives the folder picked in the chooser, shows it as the current save path and stores it under
 * key_save_path.
 */
package com.gmail.camylcamera.folder;

class SavePathListener implements FolderChosenListener {
	final SettingsDialogFragment fragment;

	SavePathListener(SettingsDialogFragment settingsDialogFragment) {
		this.fragment = settingsDialogFragment;
	}

	@Override
	public void onFolderChosen(String path) {
		fragment.tvCurrentSavePath.setText(path);
		fragment.savePref("key_save_path", path);
	}
}
