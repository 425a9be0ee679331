/*
 * Forwards a choice from a combo seek bar to one camera parameter, named by the key given at
 * construction, by reading the current parameters, setting the chosen label and writing them back.
 * Choosing "auto" for "focus-mode" on API 14 and up is applied only when the camera lists
 * continuous-picture focus; otherwise that choice changes nothing.
 */
package com.gmail.camylcamera.screen;

import android.hardware.Camera;
import android.os.Build;
import android.widget.SeekBar;

import com.gmail.camylcamera.view.ComboItemSelectedListener;
import com.gmail.camylcamera.view.ComboSeekBarItem;

import java.util.List;

class CameraParamListener implements ComboItemSelectedListener {

    final MainActivity activity;
    final String paramKey;

    CameraParamListener(MainActivity activity, String paramKey) {
        this.activity = activity;
        this.paramKey = paramKey;
    }

    @Override
    public void onItemSelected(SeekBar seekBar, ComboSeekBarItem item) {
        Camera.Parameters params = activity.camera.getParameters();
        if (params != null) {
            if (paramKey.equalsIgnoreCase("focus-mode")
                    && item.label.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_AUTO)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                List<String> supportedFocusModes = params.getSupportedFocusModes();
                // When continuous-picture is missing, params are written back unchanged, so the
                // selection is silently ignored.
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    params.set(paramKey, item.label);
                }
            } else {
                params.set(paramKey, item.label);
            }

            activity.camera.setParameters(params);
        }
    }
}
