/*
 * Receives messages on the thread that created it and passes them to the saving service, holding
 * it only weakly.
 */
package com.gmail.camylcamera.services;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {
    private WeakReference<SaveDataHandler> handlerRef;

    public MessageHandler(SaveDataHandler handler) {
        handlerRef = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SaveDataHandler mainHandler = handlerRef.get();
        // Once the service is collected, incoming messages are dropped.
        if (mainHandler != null) {
            mainHandler.dispatchMessage(msg);
        }
    }
}
