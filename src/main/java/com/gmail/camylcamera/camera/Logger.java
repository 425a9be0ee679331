/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.gmail.camylcamera.camera;

import android.util.Log;

public class Logger {
    public static void log(String text)
    {
        Log.d("CamYl", text);
    }
}
