/*
 * MainActivity posts this with the timer delay. When it runs, it hides the countdown and asks the
 * camera holder to shoot; onPause removes it if it is still pending.
 */
package com.gmail.camylcamera.screen;

import android.view.View;

/**
 * Runs when the countdown ends: it hides the counter, then takes the picture.
 */
class TimerShotTask implements Runnable {

    final MainActivity activity;

    TimerShotTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countDownText.setVisibility(View.GONE);
        activity.camera.takePicture();
    }
}
