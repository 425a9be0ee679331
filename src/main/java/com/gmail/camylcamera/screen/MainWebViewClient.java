/*
 * Controls link handling and the loading indicator for the activity's web view. Store, video,
 * phone and mail links are handed to other apps through a view intent; Play Store web links are
 * rewritten to a market link; all else, and any link no app can open, falls back to the default
 * handling. The loading bar shows between page start and finish.
 */
package com.gmail.camylcamera.screen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MainWebViewClient extends WebViewClient {

    final MainActivity activity;

    MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // True means the web view does not load the URL itself; it stays true only when another
        // app took the link.
        boolean override = true;
        if (url.startsWith("market:")
                || url.startsWith("vnd:youtube")
                || url.startsWith("tel:")
                || url.startsWith("mailto:")) {

            try {
                openExternal(Uri.parse(url), view);
            } catch (ActivityNotFoundException e) {
                // No app handles the scheme, so the default decides whether the web view loads it.
                override = super.shouldOverrideUrlLoading(view, url);
            }

        } else if (url.contains("play.google.com/store/apps/")) {
            // Play Store web links are opened in the store app instead
            Uri marketUri = Uri.parse(url);
            String id = marketUri.getQuery();

            Uri appMarket = Uri.parse("market://details?" + id);
            try {
                openExternal(appMarket, view);
            } catch (ActivityNotFoundException e) {
                // Without a store app the web page loads in place.
                override = super.shouldOverrideUrlLoading(view, url);
            }
        } else {
            override = super.shouldOverrideUrlLoading(view, url);
        }
        return override;
    }

    private void openExternal(Uri url, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(url);
        // Requires the web view to have been created with an Activity as its context, or the cast
        // fails.
        Activity activity = (Activity) view.getContext();
        activity.startActivity(intent);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingBar.setVisibility(View.GONE);
    }
}
