/*
 * Lists the writable subfolders of one folder in the background, then shows them in the dialog's
 * list on the main thread.
 */
package com.gmail.camylcamera.folder;

import android.os.AsyncTask;

import com.gmail.camylcamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FolderScanTask extends AsyncTask<File, Void, List<File>> {

    final FolderChooserDialog dialog;

    FolderScanTask(FolderChooserDialog owner) {
        dialog = owner;
    }

    @Override
    protected List<File> doInBackground(File... folders) {

        // Called with no folder, the list is simply empty; otherwise only the first folder is
        // read.
        if (folders.length == 0)
            return new ArrayList<File>();

        List<File> result = new ArrayList<>();
        File[] all = folders[0].listFiles();
        // A folder that can't be listed, such as a removed one, has no subfolders to show.
        if (all == null)
            return result;
        for (File f : all) {
            // Plain files and folders the app cannot write to are left out.
            if (f.isDirectory() && f.canWrite())
                result.add(f);
        }
        return result;
    }

    protected void onPostExecute(List<File> folders) {

        // update adapter
        FolderAdapter adapter = new FolderAdapter(
                dialog,
                dialog.getActivity(),
                R.layout.folder_item,
                R.id.folderName,
                folders);
        // A new adapter replaces the old one, so the previous folder's entries vanish.
        dialog.folderList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
