/*
 * Gives tests access to what the app produces: the Camera behind the main screen's preview, and
 * the images folder as StoragePaths reports it. It also writes small blank RGB JPEGs through
 * ImageIO, so the gallery and the file count have real files to read.
 */
package com.gmail.camylcamera;

import android.hardware.Camera;
import android.view.ViewGroup;

import com.gmail.camylcamera.camera.StoragePaths;
import com.gmail.camylcamera.view.CallbackCameraPreview;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Test helpers: the camera of the main screen's preview, the images folder, and real JPEG files.
 */
public final class Photos {
    public static Camera previewCamera(android.app.Activity activity) {
        ViewGroup container = activity.findViewById(R.id.cameraPreview);
        // The preview must be the container's first child; any other view type there makes the
        // cast throw ClassCastException.
        return ((CallbackCameraPreview) container.getChildAt(0)).getCamera();
    }

    public static File imagesDir() {
        return new StoragePaths(RuntimeEnvironment.getApplication()).getImagesDir();
    }

    public static File writeJpeg(File file, int width, int height) throws IOException {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }
}
