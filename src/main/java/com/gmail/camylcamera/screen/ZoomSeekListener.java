/*
 * Sets the camera zoom from a seek bar, once the user lets go of the thumb.
 */
package com.gmail.camylcamera.screen;

import android.widget.SeekBar;

class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    ZoomSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty so dragging does not push a parameter update on every step.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        android.hardware.Camera.Parameters params = activity.camera.getParameters();
        if (params != null) {
            // The bar's progress is used directly as the zoom index, so its maximum must match the
            // camera's zoom range.
            params.setZoom(seekBar.getProgress());
            activity.camera.setParameters(params);
        }
    }
}
