/*
 * Broadcasts the outcome of one save through the service, with the result in the "result" boolean
 * extra.
 */
package com.gmail.camylcamera.services;

import android.content.Intent;

class SaveResultBroadcaster implements Runnable {

    final SaveDataHandler handler;
    final boolean success;

    SaveResultBroadcaster(SaveDataHandler handler, boolean success) {
        this.handler = handler;
        this.success = success;
    }

    @Override
    public void run() {
        // Receivers must listen for this exact action string.
        Intent intent = new Intent("com.gmail.camylcamera.data.path.done.save");
        intent.putExtra("result", success);
        handler.sendBroadcast(intent);
    }
}
