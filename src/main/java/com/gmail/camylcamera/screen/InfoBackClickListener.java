/*
 * Routes a click on the info screen's back view to the activity's back handling, as the system
 * back key does.
 */
package com.gmail.camylcamera.screen;

import android.view.View;

class InfoBackClickListener implements View.OnClickListener {

    final InfoActivity activity;

    InfoBackClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
