package com.gmail.camylcamera.services;

/**
 * Queued after JPEG bytes are written directly. Its work is the same as ExifOrientationTask.
 */
class ExifOrientationRetryTask implements Runnable {

    final SaveDataHandler handler;
    final String path;
    final int rotation;

    ExifOrientationRetryTask(SaveDataHandler handler, String path, int rotation) {
        this.handler = handler;
        this.path = path;
        this.rotation = rotation;
    }

    @Override
    public void run() {
        handler.applyExifOrientation(path, rotation);
    }
}
