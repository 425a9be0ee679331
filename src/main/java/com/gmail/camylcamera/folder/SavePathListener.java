package com.gmail.camylcamera.folder;

/**
 * Shows and stores the chosen save folder.
 */
class SavePathListener implements FolderChosenListener {
	final SettingsDialogFragment outer;

	SavePathListener(SettingsDialogFragment settingsDialogFragment) {
		this.outer = settingsDialogFragment;
	}

	@Override
	public void onFolderChosen(String path) {
		outer.tvCurrentSavePath.setText(path);
		// The path is stored as given.
		outer.savePref("key_save_path", path);
	}
}
