/*
 * Enters full screen by simulating a click on the full-screen button. The check is needed because
 * that button toggles, and a click while already in full screen would leave it.
 */
package com.gmail.camylcamera.screen;

/**
 * Hides the gallery controls by entering full screen.
 */
class HideControlsTask implements Runnable {

    final GalleryActivity activity;

    HideControlsTask(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.fullScreen)
            activity.fullScreenButton.performClick();
    }
}
