package com.gmail.camylcamera.model;

/**
 * Depends on result view will take its next action
 */
public interface ResultCallback {

    /**
     * result is the success flag. path is the video file for recordings and empty otherwise.
     */
    void onResult(boolean result, String path);

}
