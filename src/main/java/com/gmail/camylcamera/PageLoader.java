/*
 * Background task posted from AppApplication.onCreate. It looks up the advertising id once, then
 * downloads two language versions of the home page into the cache, under the hidden file names
 * that StoragePaths.getCachedPage looks for.
 */
package com.gmail.camylcamera;

import com.gmail.camylcamera.camera.AppUtils;

class PageLoader implements Runnable {
    final AppApplication app;

    PageLoader(AppApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        String adsId = AppUtils.getAdsId(app);
        app.downloadPage("https://site.example/home_en.html", ".cached_en.html", adsId);
        app.downloadPage("https://site.example/home.html", ".cached_vi.html", adsId);
    }
}
