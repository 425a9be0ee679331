/*
 * Grants the install-time permissions to the test application before AppApplication's onCreate
 * runs, so the app's startup code already has them.
 */
package com.gmail.camylcamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The host's part at install time: a device grants these permissions before the application
 * starts.
 */
public class HostApplication extends AppApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE);
        super.onCreate();
    }
}
