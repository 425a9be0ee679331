/*
 * Rescans the images directory in the background, then reports the list to a listener on the main
 * thread.
 */
package com.gmail.camylcamera.camera;

import android.os.AsyncTask;

class ScanTask extends AsyncTask<Void, Void, Void> {

    final PhotoLoader owner;
    final FileListListener callback;

    ScanTask(PhotoLoader owner, FileListListener l) {
        this.owner = owner;
        callback = l;
    }


    protected Void doInBackground(Void... params) {
        owner.scanDirectory();
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The listener gets the loader's own list, which the next scan clears and refills.
        callback.onFilesLoaded(owner.files, owner.files.size());
    }
}
