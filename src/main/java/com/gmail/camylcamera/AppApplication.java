/*
 * Keeps process-wide state: one reusable toast, a count of live screens, and a delayed task that
 * shuts the shared TaskScheduler down once that count stays at zero. On start, if the network is
 * up, it posts a PageLoader to the background handler, and PageLoader calls downloadPage to store
 * pages in the cache directory. Screens pair acquire with release. A release that brings the count
 * to zero schedules ReleaseTask on the main handler 15 seconds later, and any acquire before then
 * cancels it.
 */
package com.gmail.camylcamera;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.gmail.camylcamera.camera.AppUtils;
import com.tq.app.libs.utils.TaskScheduler;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

public class AppApplication extends Application {
    /**
     * Counts screens between acquire and release. It is created in onCreate, so acquire or release
     * before the application starts would hit null.
     */
    private static AtomicInteger refCount;
    private static final Object lock = new Object();
    /**
     * A single shared instance, so removeCallbacks in acquire can find and cancel the exact task
     * that release posted.
     */
    private static Runnable releaseTask = new ReleaseTask();

    /**
     * Built once with empty text; showToast only swaps the text, so a new message replaces the one
     * on screen instead of queueing.
     */
    private static Toast toast;

    private static Context appContext;

    @SuppressLint("ShowToast")
    @Override
    public void onCreate() {
        super.onCreate();

        refCount = new AtomicInteger(0);

        appContext = getApplicationContext();

        if (AppUtils.isNetworkAvailable(this))
            TaskScheduler.post(TaskScheduler.getBackgroundHandler(), new PageLoader(this));

        toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
    }


    public static void showToast(String msg) {
        toast.setText(msg);
        toast.show();
    }

    /**
     * Cancels any pending shutdown before counting up, all under the lock, so a release racing
     * with it cannot leave a shutdown scheduled while a screen is alive.
     */
    public static int acquire()
    {
        int count;
        synchronized (lock) {
            TaskScheduler.removeCallbacks(TaskScheduler.getMainHandler(), releaseTask);
            count = refCount.incrementAndGet();
        }
        return count;
    }

    /**
     * Counting down past zero resets the counter to 0 and returns the negative value read by
     * getAndSet. For example, a count of 0 becomes -1, is reset to 0, and -1 comes back, so no
     * shutdown is scheduled for that call.
     */
    public static int release()
    {
        synchronized (lock) {
            int count = refCount.decrementAndGet();
            if (count < 0) {
                count = refCount.getAndSet(0);
            }
            if (count == 0) {
                TaskScheduler.postDelayed(TaskScheduler.getMainHandler(), releaseTask, 15000L);
            }
            return count;
        }
    }

    /**
     * Appends the id as the aid query parameter, reads the whole response into memory, and writes
     * it to a file of that name in the cache directory. Any IOException is printed and the
     * download is skipped; the stream is closed in every case.
     */
    final void downloadPage(String urlString, String fileName, String adsId)
    {
        InputStream input = null;
        try {
            Context context = getApplicationContext();
            File cacheDir = context.getCacheDir();
            File file = new File(cacheDir, fileName);

            URL url = new URL(urlString + "?aid=" + adsId);
            URLConnection connection = url.openConnection();
            input = connection.getInputStream();

            FileUtils.writeByteArrayToFile(file, IOUtils.toByteArray(input));

        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
