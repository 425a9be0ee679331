/*
 * Turns a photo-touch broadcast into a click on the gallery's full-screen button, passed through
 * the given listener, so the touch leaves full screen.
 */
package com.gmail.camylcamera.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Receives the touches of the shown photo: a touch in full screen brings the controls back.
 */
class ImageTouchReceiver extends BroadcastReceiver {

    final GalleryActivity activity;
    final View.OnClickListener clickListener;

    ImageTouchReceiver(GalleryActivity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Outside full screen the broadcast is ignored, so a touch on the photo alone never hides
        // the controls.
        if (activity.fullScreen)
            clickListener.onClick(activity.fullScreenButton);
    }
}
