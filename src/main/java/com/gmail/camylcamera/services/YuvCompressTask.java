/*
 * Turns a raw frame saved by SaveDataHandler into a JPEG in the images folder. It reads the raw
 * file from the data folder, deletes it, compresses the whole frame at quality 100, and hands the
 * bytes to writeStreamToFile, which queues the orientation tag.
 */
package com.gmail.camylcamera.services;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.gmail.camylcamera.camera.Errors;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

class YuvCompressTask implements Runnable {

    final SaveDataHandler handler;
    final long fileId;
    final int format;
    final int width;
    final int height;
    final int rotation;

    YuvCompressTask(SaveDataHandler handler, long fileId, int format, int width, int height, int rotation) {
        this.handler = handler;
        this.fileId = fileId;
        this.format = format;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public void run() {
        // The path must match the one SaveDataHandler.saveImage built from the same timestamp.
        File yuvFile = new File(handler.storage.getDataDir() + "/" + fileId);
        // If the raw file is gone, nothing is saved and no result is broadcast.
        if (yuvFile.exists()) {
            try {
                byte[] yuvData = handler.readFile(yuvFile);
                // The raw file is deleted before compressing, so a later failure leaves no raw
                // copy.
                yuvFile.delete();
                // Width, height and format must describe the saved bytes, or the frame is read
                // wrong.
                YuvImage yuvImage = new YuvImage(yuvData, format, width, height, null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
                if (!handler.writeStreamToFile(baos,
                        handler.storage.getImagesDir().getAbsolutePath() + "/IMG"
                                + fileId + ".jpg", rotation))
                    handler.notifyResult(false);
                baos.close();
            } catch (IOException ioe) {
                Errors.logError(ioe);
                handler.notifyResult(false);
            }
        }
    }
}
