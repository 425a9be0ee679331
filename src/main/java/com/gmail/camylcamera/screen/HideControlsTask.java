package com.gmail.camylcamera.screen;

/**
 * Hides the gallery controls by entering full screen.
 */
class GalleryCaptureRunnable implements Runnable {

    final GalleryActivity activity;

    GalleryCaptureRunnable(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.fullScreen)
            activity.fullScreenButton.performClick();
    }
}
