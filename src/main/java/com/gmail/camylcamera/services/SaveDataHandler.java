/*
 * Bound service that saves captured images sent to it through a Messenger. A message with what 1
 * carries an ImageModel: JPEG bytes are written straight to the images folder, while other formats
 * are first written raw to the data folder and compressed to JPEG on a background executor. Each
 * written JPEG is then tagged with its orientation on another executor, and every path ends by
 * broadcasting success or failure. Each stage has its own single thread, so work within a stage
 * runs in arrival order.
 */
package com.gmail.camylcamera.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.media.ExifInterface;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.gmail.camylcamera.camera.Errors;
import com.gmail.camylcamera.camera.StoragePaths;
import com.gmail.camylcamera.model.ImageModel;
import com.tq.app.libs.utils.TaskScheduler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaveDataHandler extends Service {

    /**
     * Runs YuvCompressTask jobs one at a time.
     */
    private ExecutorService compressExecutor;
    private ExecutorService ioExecutor;
    /**
     * Runs EXIF tagging one file at a time; this is where a successful save is reported.
     */
    private ExecutorService rotateExecutor;

    /**
     * Set in onCreate; the executors' tasks read it, so messages must not arrive before creation.
     */
    StoragePaths storage;

    private Messenger messenger;

    private IBinder binder;

    public SaveDataHandler() {
        compressExecutor = Executors.newSingleThreadExecutor();
        ioExecutor = Executors.newSingleThreadExecutor();
        rotateExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, which runs on the main thread, so messages are handled there.
        messenger = new Messenger(new MessageHandler(this));
        storage = new StoragePaths(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Built once and reused for every bind.
        if (binder == null) {
            binder = messenger.getBinder();
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shutdown lets already queued writes and tags finish but accepts no new ones.
        rotateExecutor.shutdown();
        compressExecutor.shutdown();
        ioExecutor.shutdown();
    }

    void dispatchMessage(Message msg) {
        switch (msg.what) {
            // A null model is ignored without any result broadcast; other message codes are
            // ignored too.
            case 1:
                try {
                    ImageModel model = (ImageModel) msg.obj;
                    if (model != null) saveModel(model);
                } catch (ClassCastException cce) {
                    Errors.logError(cce);
                    notifyResult(false);
                }
                break;
        }//end switch
    }//end inbound message dispatcher

    private void saveModel(ImageModel model) {
        saveImage(model.getData(), model.getTimestamp(), model.getFormat(),
                model.getWidth(), model.getHeight(), model.getOrientation());
    }

    /**
     * JPEG goes to IMG<timestamp>.jpg in the images folder; other formats go to a file named only
     * by the timestamp in the data folder, which YuvCompressTask later finds by the same name.
     */
    private void saveImage(byte[] rawData, long timestamp, int format, int width, int height, int orientation) {

        if (rawData != null) {
            File file = new File(storage.getDataDir() + "/" + timestamp);
            // A directory already at the raw path cannot be written, so the save fails at once.
            if (file.isDirectory()) {
                notifyResult(false);
                return;
            }
            if (format == ImageFormat.JPEG) {
                // On success, no result is sent here; the EXIF task reports it.
                if (!writeBytesToFile(rawData, storage.getImagesDir().getAbsolutePath() + "/IMG" + timestamp + ".jpg", orientation))
                    notifyResult(false);
            } else {
                // raw frame data is stored first and compressed to JPEG in the background
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    fos.write(rawData);
                    // Queued only after the raw bytes were written, though the stream is closed in
                    // finally afterwards.
                    compressExecutor.submit(new YuvCompressTask(this, timestamp, format, width, height, orientation));
                } catch (IOException ioe) {
                    Errors.logError(ioe);
                    notifyResult(false);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ioe) {
                            Errors.logError(ioe);
                        }
                    }
                }
            }
        } else {
            notifyResult(false);
        }
    }

    /**
     * Reads the whole file into memory, 1024 bytes at a time.
     */
    byte[] readFile(File inFile) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = new FileInputStream(inFile);
        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
        } finally {
            try {
                is.close();
            } catch (IOException ioe) {
                Errors.logError(ioe);
            }
        }
        return baos.toByteArray();
    }

    /**
     * Writes compressed JPEG bytes to the path and queues EXIF tagging; false when the stream is
     * null, the path is a directory or writing fails, and the caller then reports failure.
     */
    boolean writeStreamToFile(ByteArrayOutputStream baos, String path, int orientation) {
        boolean result = false;
        if (baos != null) {
            File file = new File(path);
            if (!file.isDirectory()) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    baos.writeTo(fos);
                    baos.flush();
                    result = true;
                } catch (FileNotFoundException e) {
                    Errors.logError(e);
                } catch (IOException ioe) {
                    Errors.logError(ioe);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ioe) {
                            Errors.logError(ioe);
                        }
                    }
                }
                if (result) {
                    // Tagging is queued only for files that were fully written.
                    rotateExecutor.submit(new ExifOrientationTask(this, path, orientation));
                }
            }
        }
        return result;
    }

    /**
     * Same as writeStreamToFile but for a byte array, used for camera JPEGs.
     */
    boolean writeBytesToFile(byte[] rawData, String path, int orientation) {
        boolean result = false;
        if (rawData != null) {
            File file = new File(path);
            if (!file.isDirectory()) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    fos.write(rawData);
                    result = true;
                } catch (IOException ioe) {
                    Errors.logError(ioe);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ioe) {
                            Errors.logError(ioe);
                        }
                    }
                }
                if (result) {
                    rotateExecutor.submit(new ExifOrientationTask(this, path, orientation));
                }
            }
        }
        return result;
    }

    /**
     * Maps a rotation in degrees to the EXIF orientation tag; 90 becomes ORIENTATION_ROTATE_90,
     * and any value not 90, 180 or 270 becomes ORIENTATION_NORMAL.
     */
    final void applyExifOrientation(String path, int orientation) {
        // -1 skips tagging but the save still counts as successful.
        if (orientation != -1) {
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                switch (orientation) {
                    case 90:
                        orientation = ExifInterface.ORIENTATION_ROTATE_90;
                        break;
                    case 180:
                        orientation = ExifInterface.ORIENTATION_ROTATE_180;
                        break;
                    case 270:
                        orientation = ExifInterface.ORIENTATION_ROTATE_270;
                        break;
                    default:
                        orientation = ExifInterface.ORIENTATION_NORMAL;
                }
                // The tag is stored as the decimal text of the EXIF constant.
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, orientation + "");
                exifInterface.saveAttributes();
            } catch (IOException ioe) {
                Errors.logError(ioe);
                notifyResult(false);
                return;
            }
        }
        notifyResult(true);
    }

    void notifyResult(boolean result) {
        // The result is broadcast from the main thread.
        TaskScheduler.post(TaskScheduler.getMainHandler(), new SaveResultBroadcaster(this, result));
    }

}
