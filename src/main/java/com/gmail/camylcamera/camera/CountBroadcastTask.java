/*
 * Rescans the images directory in the background, then broadcasts the new file count on the main
 * thread.
 */
package com.gmail.camylcamera.camera;

import android.content.Intent;
import android.os.AsyncTask;

class CountBroadcastTask extends AsyncTask<Void, Void, Void> {

    final PhotoLoader owner;

    CountBroadcastTask(PhotoLoader l) {
        owner = l;
    }

    protected Void doInBackground(Void... params) {
        owner.scanDirectory();
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        Intent intent = new Intent("com.gmail.camylcamera.file.num.change");
        // A missing or unlistable directory leaves the list empty, so 0 is sent.
        intent.putExtra("key_file_num", owner.files.size());
        owner.context.sendBroadcast(intent);
    }
}
