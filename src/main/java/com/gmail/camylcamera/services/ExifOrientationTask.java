package com.gmail.camylcamera.services;

/**
 * Queued after a compressed frame or JPEG bytes are written, and tags the JPEG with its
 * orientation.
 */
class ExifOrientationTask implements Runnable {

    final SaveDataHandler handler;
    final String path;
    final int rotation;

    ExifOrientationTask(SaveDataHandler handler, String path, int rotation) {
        this.handler = handler;
        this.path = path;
        this.rotation = rotation;
    }

    @Override
    public void run() {
        handler.applyExifOrientation(path, rotation);
    }
}
