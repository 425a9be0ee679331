/*
 * Abstract base for screens. Each onCreate applies the saved language and calls
 * AppApplication.acquire, and each onDestroy calls release, so the shared scheduler stays up while
 * any screen is alive. Messages go through the application's single toast.
 */
package com.gmail.camylcamera;

import android.os.Bundle;

import com.facebook.a.a_2;
import com.gmail.camylcamera.camera.AppUtils;
import com.tq.app.libs.activity.ActivityBase;

public abstract class BaseActivity extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyLanguage(this);
        AppApplication.acquire();
    }

    protected void showMessageRes(int id)
    {
        showMessage(getString(id));
    }
    protected void showMessage(String msg)
    {
        AppApplication.showToast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        a_2.a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        a_2.b(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the acquire in onCreate. When the last screen goes, release schedules the
        // delayed scheduler shutdown.
        AppApplication.release();
    }
}
