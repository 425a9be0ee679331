/*
 * Reports a throwable by printing its stack trace.
 */
package com.gmail.camylcamera.camera;

public class Errors {
    public static void logError(Throwable th)
    {
        th.printStackTrace();
    }
}
