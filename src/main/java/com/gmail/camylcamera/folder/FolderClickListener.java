/*
 * Opens the tapped folder in the chooser dialog.
 */
package com.gmail.camylcamera.folder;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FolderClickListener implements AdapterView.OnItemClickListener {

    final FolderChooserDialog owner;

    FolderClickListener(FolderChooserDialog owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        // Items are the File objects the adapter was built from, so this cast holds.
        File folder = (File) adapter.getItemAtPosition(position);
        owner.openFolder(folder);
    }
}
