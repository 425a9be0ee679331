package com.tq.app.libs.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's library: the main handler, a background handler thread and an
 * executor, made again when used after shutdown.
 */
public class TaskScheduler {
    private static Handler mainHandler;
    private static HandlerThread backgroundThread;
    private static Handler backgroundHandler;
    private static ExecutorService executor;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public static synchronized Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            backgroundThread = new HandlerThread("TaskScheduler");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
        return backgroundHandler;
    }

    public static synchronized ExecutorService getExecutor() {
        if (executor == null)
            executor = Executors.newSingleThreadExecutor();
        return executor;
    }

    public static void post(Handler handler, Runnable task) {
        handler.post(task);
    }

    public static void postDelayed(Handler handler, Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    public static void removeCallbacks(Handler handler, Runnable task) {
        handler.removeCallbacks(task);
    }

    public static void execute(Executor executor, Runnable task) {
        executor.execute(task);
    }

    public static synchronized void shutdown() {
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
