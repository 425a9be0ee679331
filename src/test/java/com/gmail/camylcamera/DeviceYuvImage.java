/*
 * Converts the NV21 pixels inside the rectangle to RGB one at a time with standard YCbCr-to-RGB
 * coefficients. It then writes them through the first ImageIO JPEG writer at the given quality.
 * Returns true on success and false if writing throws an IOException.
 */
package com.gmail.camylcamera;

import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * The host's stand-in for the device's JPEG encoder: turns the NV21 frame inside the rectangle
 * into RGB and writes it to the stream as a JPEG of the given quality.
 */
@Implements(YuvImage.class)
public class DeviceYuvImage {
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        byte[] data = image.getYuvData();
        int[] strides = image.getStrides();
        // The output is the size of the rectangle, and each pixel is written offset by its left
        // and top.
        BufferedImage rgb = new BufferedImage(rectangle.width(), rectangle.height(),
                BufferedImage.TYPE_INT_RGB);
        for (int y = rectangle.top; y < rectangle.bottom; y++) {
            for (int x = rectangle.left; x < rectangle.right; x++) {
                // strides[0] is the length of a Y row, so this reads the luma at row y, column x.
                int luma = data[y * strides[0] + x] & 0xff;
                // NV21: the full Y plane, then one V and U pair for each 2x2 block
                int chroma = image.getHeight() * strides[0] + y / 2 * strides[1] + x / 2 * 2;
                int v = (data[chroma] & 0xff) - 128;
                int u = (data[chroma + 1] & 0xff) - 128;
                // Red comes from V, blue from U and green from both. Each channel is clamped and
                // packed as 0xRRGGBB, so luma 128 with u and v at 0 gives grey 128.
                rgb.setRGB(x - rectangle.left, y - rectangle.top, clamp(luma + 1.402 * v) << 16
                        | clamp(luma - 0.344136 * u - 0.714136 * v) << 8 | clamp(luma + 1.772 * u));
            }
        }
        // next throws if the host has no JPEG writer.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        // Quality on a 0 to 100 scale maps to ImageIO's 0 to 1, so 90 becomes 0.9.
        param.setCompressionQuality(quality / 100f);
        // The image stream is closed by try-with-resources, and the writer is disposed whatever
        // the outcome.
        try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(rgb, null, null), param);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            writer.dispose();
        }
    }

    private static int clamp(double value) {
        // The value is rounded first, then limited to 0 to 255, so -3.2 gives 0 and 300 gives 255.
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
