/*
 * Shows a file count received by broadcast in the activity's counter text.
 */
package com.gmail.camylcamera.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FileCountReceiver extends BroadcastReceiver {

    final MainActivity activity;

    FileCountReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // A missing extra shows as 0.
        int count = data.getIntExtra("key_file_num", 0);

        // The text view may not exist yet, so the count is dropped in that case.
        if (activity.fileNumText != null) {
            activity.fileNumText.setText(String.format("%d", count));
        }
    }
}
