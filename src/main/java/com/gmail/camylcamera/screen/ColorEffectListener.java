/*
 * Applies a color effect picked from a list popup to the camera, then closes the popup.
 */
package com.gmail.camylcamera.screen;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class ColorEffectListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;
    final List<String> colorEffects;

    ColorEffectListener(MainActivity activity, List<String> colorEffects) {
        this.activity = activity;
        this.colorEffects = colorEffects;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        android.hardware.Camera.Parameters params = activity.camera.getParameters();
        if (params != null) {
            // The clicked position indexes straight into colorEffects, so the list must be in the
            // same order as the adapter's rows.
            String effect = colorEffects.get(position);
            params.setColorEffect(effect);
            activity.camera.setParameters(params);
        }
        // Runs even when no parameters were returned, so the popup always closes.
        activity.popup.dismiss();
    }
}
