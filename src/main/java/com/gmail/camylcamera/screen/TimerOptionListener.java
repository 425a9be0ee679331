/*
 * Sets the photo timer to a fixed number of seconds, updates the timer icon and closes the popup.
 */
package com.gmail.camylcamera.screen;

import android.view.View;

class TimerOptionListener implements View.OnClickListener {

    final MainActivity activity;
    final int seconds;

    TimerOptionListener(MainActivity activity, int seconds) {
        this.activity = activity;
        this.seconds = seconds;
    }

    @Override
    public void onClick(View v) {
        // Stored in milliseconds; 5 seconds becomes 5000.
        activity.timerDelay = seconds * 1000;
        activity.updateTimerIcon(activity.timerDelay);
        activity.popup.dismiss();
    }
}
