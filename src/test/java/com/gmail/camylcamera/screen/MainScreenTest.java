/*
 * Drives MainActivity under Robolectric through its controls and checks what each one changes:
 * camera parameters, saved photos, popups, the settings dialog, the web panel and started
 * activities. Each test sets up its cameras through Host before launching, then stores the
 * activity in the shared field that click and text read. Time moves either by idling the main
 * looper or by calling Host.settle. Photos supplies the images folder and the preview camera that
 * the assertions inspect.
 */
package com.gmail.camylcamera.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gmail.camylcamera.Host;
import com.gmail.camylcamera.Photos;
import com.gmail.camylcamera.R;
import com.gmail.camylcamera.camera.AppUtils;
import com.gmail.camylcamera.folder.SettingsDialogFragment;
import com.gmail.camylcamera.view.ComboSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The main screen's controls.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Each test sets this before calling click or text, since both look views up in it.
     */
    private MainActivity activity;

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The view is cast to TextView, so this also works for buttons, which extend TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void timerCountsDownThenTakesThePicture() {
        activity = Host.launchMain(true).get();
        click(R.id.btTimer);
        // The timer choices live in the activity's popup; picking the 3 s button must close the
        // popup and relabel the timer button.
        activity.popup.getContentView().findViewById(R.id.btTimer3).performClick();
        assertFalse(activity.popup.isShowing());
        assertEquals("Timer 3s", text(R.id.btTimer));

        click(R.id.btShutter);
        // Idling without moving the clock runs only the tasks due now, so the first tick shows 3.
        ShadowLooper.idleMainLooper();
        assertEquals("3", text(R.id.tvCountDown));
        // One second later the count reads 2, and no photo may be saved before the count ends.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2", text(R.id.tvCountDown));
        assertEquals(0, Photos.imagesDir().list().length);
        // Two more seconds end the count and hide the countdown text; after Host.settle, the
        // images folder must hold exactly one file.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.countDownText.getVisibility());
        Host.settle();
        assertEquals(1, Photos.imagesDir().list().length);
    }

    @Test
    public void colourEffectListsTheCameraEffectsAndSetsTheChosenOne() {
        // Only camera 0 gets parameters; effect-values lists three effects, so the popup has three
        // rows and position 2 is sepia.
        Host.addCameras(true);
        Host.setParameters(0, "effect-values", "none,mono,sepia", "effect", "none");
        activity = Host.launch().get();
        click(R.id.btColorEffect);
        ListView list = (ListView) activity.popup.getContentView();
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        // The choice must reach the preview camera's parameters, and the popup must close.
        assertEquals("sepia", Photos.previewCamera(activity).getParameters().getColorEffect());
        assertFalse(activity.popup.isShowing());
    }

    @Test
    public void zoomAndFocusFollowTheCameraAndSetIt() {
        // max-zoom 10 gives the zoom bar a max of 10; three focus modes give the focus bar a max
        // of 2, so progress 2 picks the third mode, macro.
        Host.addCameras(true);
        Host.setParameters(0, "zoom-supported", "true", "max-zoom", "10", "zoom", "0",
                "focus-mode-values", "auto,continuous-picture,macro");
        activity = Host.launch().get();
        SeekBar zoom = activity.findViewById(R.id.sbZoom);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertEquals(10, zoom.getMax());
        zoom.setProgress(4);
        // Calling onStopTrackingTouch by hand stands for the user letting go of the bar; the test
        // expects the zoom to reach the camera at that point.
        shadowOf(zoom).getOnSeekBarChangeListener().onStopTrackingTouch(zoom);
        assertEquals(4, Photos.previewCamera(activity).getParameters().getZoom());

        ComboSeekBar focus = activity.findViewById(R.id.csbFocus);
        assertEquals(2, focus.getMax());
        focus.setProgress(2);
        shadowOf(focus).getOnSeekBarChangeListener().onStopTrackingTouch(focus);
        assertEquals("macro", Photos.previewCamera(activity).getParameters().getFocusMode());

        // the front camera has no zoom: the bar hides
        click(R.id.btSwitchCamera);
        // The bar's visibility is checked only after Host.settle has run the work queued by the
        // camera switch.
        Host.settle();
        assertEquals(View.GONE, zoom.getVisibility());
    }

    @Test
    public void settingsButtonShowsTheSettingsWithTheCameraParameters() {
        activity = Host.launchMain(true).get();
        click(R.id.btSettings);
        // DialogFragment commits its show transaction later, so Host.settle must run before the
        // fragment can be found by its SETTINGS tag.
        Host.settle();
        SettingsDialogFragment settings = (SettingsDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("SETTINGS");
        assertTrue(settings.getDialog().isShowing());
        // The back-camera save size must read 1280x960 with the cameras that Host.launchMain(true)
        // sets up.
        assertEquals("1280x960", ((TextView) settings.getDialog()
                .findViewById(R.id.tvSetSaveSizeBack)).getText().toString());
        // 50 dp from the top, as a fraction of the screen height
        assertEquals(AppUtils.dpToPx(activity, 50)
                        / (float) activity.getResources().getDisplayMetrics().heightPixels,
                settings.getDialog().getWindow().getAttributes().verticalMargin, 0.001f);
    }

    @Test
    public void homePanelShowsTheBundledOrCachedPage() throws IOException {
        activity = Host.launchMain(true).get();
        WebView web = activity.findViewById(R.id.wvHome);
        // With no cached copy yet, the first press shows the panel and loads the bundled asset
        // page; the second press hides it.
        click(R.id.btHome);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.homePanel).getVisibility());
        assertEquals("file:///android_asset/cached_en.html", shadowOf(web).getLastLoadedUrl());
        click(R.id.btHome);
        assertEquals(View.GONE, activity.findViewById(R.id.homePanel).getVisibility());

        // Once a dot-prefixed copy exists in the cache folder, the next press loads that copy by
        // its file URL instead of the asset.
        File cached = new File(activity.getCacheDir(), ".cached_en.html");
        new FileWriter(cached).append("<html></html>").close();
        click(R.id.btHome);
        assertEquals("file://" + cached.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());

        // A tel link must be handed to the system as an ACTION_VIEW intent that carries the same
        // URI.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:+84000000000");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:+84000000000", call.getDataString());

        // a store web link on a phone without the store app loads in place
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric throws when an intent resolves to no activity,
        // so a false return means the link stays in the WebView.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://play.google.com/store/apps/details?id=x"));
    }

    @Test
    public void thumbnailOpensTheGallery() {
        activity = Host.launchMain(true).get();
        // Opening the gallery must also finish the main screen, so isFinishing is already true
        // right after the click.
        click(R.id.ivThumbnail);
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
