/*
 * Feeds images to the save service through the Messenger returned by its onBind, then checks the
 * saved file and the broadcasts the service sends. Each test grants runtime permissions and binds
 * the service through Host. It then sends messages with what set to 1 and an image model in obj,
 * and runs Host.settle before reading the results. Every message must produce exactly one
 * broadcast, whose result extra reports success or failure.
 */
package com.gmail.camylcamera.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.media.ExifInterface;
import android.os.Message;
import android.os.Messenger;

import com.gmail.camylcamera.Host;
import com.gmail.camylcamera.Photos;
import com.gmail.camylcamera.camera.StoragePaths;
import com.gmail.camylcamera.model.ImageModelBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveDataHandlerTest {
    @Test
    public void jpegIsSavedTaggedWithItsOrientationAndReported() throws Exception {
        Host.allowRuntimePermissions();
        Host.bindSaveService();
        // A real 40x20 JPEG is written so the service has valid data to tag; its bytes and the id
        // 123 go into the model.
        File jpeg = Photos.writeJpeg(File.createTempFile("frame", ".jpg"), 40, 20);
        Message msg = Message.obtain(null, 1);
        msg.obj = new ImageModelBuilder(Files.readAllBytes(jpeg.toPath()), 123L)
                .setOrientation(90).build();
        new Messenger(Host.service.onBind(null)).send(msg);
        Host.settle();

        // Id 123 names the file IMG123.jpg, and orientation 90 must be stored as the EXIF value
        // ORIENTATION_ROTATE_90.
        File saved = new File(Photos.imagesDir(), "IMG123.jpg");
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifInterface(saved.getAbsolutePath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        List<Intent> sent = shadowOf(Host.service).getBroadcastIntents();
        assertEquals(1, sent.size());
        // A default of false makes a missing result extra fail the test.
        assertTrue(sent.get(0).getBooleanExtra("result", false));
    }

    @Test
    public void dataThatCannotBeTaggedIsReportedOnceAsFailed() throws Exception {
        Host.allowRuntimePermissions();
        Host.bindSaveService();
        Message msg = Message.obtain(null, 1);
        // A single byte is not a JPEG, so tagging it with the orientation fails; exactly one
        // failure broadcast is expected.
        msg.obj = new ImageModelBuilder(new byte[]{1}, 1L).setOrientation(90).build();
        new Messenger(Host.service.onBind(null)).send(msg);
        Host.settle();

        List<Intent> sent = shadowOf(Host.service).getBroadcastIntents();
        assertEquals(1, sent.size());
        // Here the default is true, so only an explicit false passes.
        assertFalse(sent.get(0).getBooleanExtra("result", true));
    }

    @Test
    public void jpegOrFrameThatCannotBeWrittenIsReportedAsFailed() throws Exception {
        Host.allowRuntimePermissions();
        Host.bindSaveService();
        // a file stands where the images folder goes
        new File(new StoragePaths(Host.service).getSaveDir(), "images").createNewFile();
        // One messenger sends both a JPEG and an NV21 frame, so both save paths run into the
        // blocked folder.
        Messenger messenger = new Messenger(Host.service.onBind(null));
        Message jpeg = Message.obtain(null, 1);
        jpeg.obj = new ImageModelBuilder(new byte[]{1}, 1L).build();
        messenger.send(jpeg);
        Message frame = Message.obtain(null, 1);
        // NV21 uses 12 bits per pixel, so a 6x4 frame needs 6*4*3/2 = 36 bytes.
        frame.obj = new ImageModelBuilder(new byte[6 * 4 * 3 / 2], 2L).setWidth(6).setHeight(4)
                .setFormat(ImageFormat.NV21).build();
        messenger.send(frame);
        Host.settle();

        List<Intent> sent = shadowOf(Host.service).getBroadcastIntents();
        // The broadcasts arrive in send order, one per message, and both must report false.
        assertEquals(2, sent.size());
        assertFalse(sent.get(0).getBooleanExtra("result", true));
        assertFalse(sent.get(1).getBooleanExtra("result", true));
    }
}
