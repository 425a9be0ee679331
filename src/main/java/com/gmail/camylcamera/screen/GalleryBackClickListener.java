/*
 * Routes a click on the gallery's back view to the activity's back handling, as the system back
 * key does.
 */
package com.gmail.camylcamera.screen;

import android.view.View;

class GalleryBackClickListener implements View.OnClickListener {

    final GalleryActivity activity;

    GalleryBackClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
