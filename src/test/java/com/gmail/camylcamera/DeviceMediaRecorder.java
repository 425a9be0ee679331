/*
 * A Robolectric shadow of MediaRecorder. prepare first opens the output path, so that path exists
 * after prepare and an unusable path fails with IOException. stop throws IllegalStateException in
 * any state but recording.
 */
package com.gmail.camylcamera;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The host's media recorder as a device has it: prepare opens the output file, and stop throws
 * unless it is recording.
 */
@Implements(MediaRecorder.class)
public class DeviceMediaRecorder extends ShadowMediaRecorder {
    @Implementation(methodName = "prepare")
    protected void prepareOutputFile() throws IOException {
        // Mode rw creates the file when it is missing, and closing it at once leaves an existing
        // file's contents unchanged.
        new RandomAccessFile(getOutputPath(), "rw").close();
        super.prepare();
    }

    @Implementation
    protected void stop() {
        if (getState() != STATE_RECORDING)
            throw new IllegalStateException("stop called in state " + getState());
        super.stop();
    }
}
