/*
 * Drives the settings dialog opened from the main screen and checks three things for each row:
 * what it stores in the camyl_camera_pref preferences, what it shows, and what reaches the open
 * camera. openSettings must run first, because it launches the activity and captures the dialog in
 * the fields that seek, choose and text use. Sub-dialogs are found as the latest dialog shown, so
 * each helper assumes its click opened exactly one new dialog.
 */
package com.gmail.camylcamera.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.gmail.camylcamera.Host;
import com.gmail.camylcamera.Photos;
import com.gmail.camylcamera.R;
import com.gmail.camylcamera.screen.InfoActivity;
import com.gmail.camylcamera.screen.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The settings' jobs, from the main screen's settings button.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by openSettings, or directly in the one-camera test; every helper reads from it.
     */
    private MainActivity activity;
    private Dialog settings;

    /**
     * Settles before capturing, so the work the click posted has run and the settings dialog is
     * the latest dialog.
     */
    private void openSettings() {
        activity = Host.launchMain(true).get();
        activity.findViewById(R.id.btSettings).performClick();
        Host.settle();
        settings = ShadowDialog.getLatestDialog();
    }

    /**
     * The same preferences file the app writes to; stored values are read back as strings.
     */
    private SharedPreferences prefs() {
        return activity.getSharedPreferences("camyl_camera_pref", Context.MODE_PRIVATE);
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Opens a row's dialog and drags its seek bar as the user would.
     */
    private AlertDialog seek(int row, int progress) {
        settings.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar seekBar = dialog.findViewById(R.id.sbCurrentNum);
        // Besides whatever setProgress reports on its own, the listener is called with fromUser
        // true, as a finger drag would report it.
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
        return dialog;
    }

    private void choose(int row, int item) {
        settings.findViewById(row).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Clicks the list item by position and id; no item view is passed.
        list.performItemClick(null, item, item);
    }

    @Test
    public void burstCountIsStoredAndHoldsTheIntervalAbove20Shots() {
        openSettings();
        AlertDialog dialog = seek(R.id.btSetNumberBurstShot, 25);
        assertEquals(50, ((SeekBar) dialog.findViewById(R.id.sbCurrentNum)).getMax());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted, so the row text and preferences are updated before they
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals("25", prefs().getString("key_num_burst", ""));
        assertEquals("25", text(settings, R.id.tvSetNumberBurstShot));
        assertEquals("0.5", prefs().getString("key_burst_interval", ""));
        assertEquals("0.5s", text(settings, R.id.tvSetSpeedBurstShot));
    }

    @Test
    public void intervalIsStoredAndHeldAtHalfASecondAbove20Shots() {
        openSettings();
        // With the burst count at its default, progress 20 on the interval bar is expected to
        // store 0.3.
        seek(R.id.btSetSpeedBurstShot, 20).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0.3", prefs().getString("key_burst_interval", ""));

        // Once the count is above 20, even a lower pick of 10 is held at 0.5, both in the dialog's
        // label and in storage.
        seek(R.id.btSetNumberBurstShot, 30).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = seek(R.id.btSetSpeedBurstShot, 10);
        assertEquals("0.5s", text(dialog, R.id.tvCurrentNum));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0.5", prefs().getString("key_burst_interval", ""));
    }

    @Test
    public void vibrateAndAutofocusRowsToggleAndStore() {
        openSettings();
        // Each row click flips its checkbox and stores the new state as the text true or false.
        // From the defaults, vibrate ends on and autofocus ends off.
        settings.findViewById(R.id.btSetVibrateShot).performClick();
        settings.findViewById(R.id.btSetAutoFocus).performClick();
        assertTrue(((CheckBox) settings.findViewById(R.id.cbSetVibrateShot)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.cbSetAutoFocus)).isChecked());
        assertEquals("true", prefs().getString("key_vibrate", ""));
        assertEquals("false", prefs().getString("key_auto_focus", ""));
    }

    @Test
    public void folderChooserListsOpensGoesUpToTheRootAndStoresTheChoice() {
        openSettings();
        // The save folder is the images folder's parent. A nested trips/day1 gives a folder with
        // one subfolder to open.
        File saveDir = Photos.imagesDir().getParentFile();
        new File(saveDir, "trips/day1").mkdirs();
        settings.findViewById(R.id.btSetSavePath).performClick();
        Host.settle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView folders = chooser.findViewById(R.id.lvFolder);
        assertEquals(2, folders.getAdapter().getCount()); // images and trips
        // The listing order is not fixed, so the index of trips is looked up rather than assumed.
        int trips = ((File) folders.getAdapter().getItem(0)).getName().equals("trips") ? 0 : 1;
        assertEquals("trips", ((TextView) folders.getAdapter().getView(trips, null, folders)
                .findViewById(R.id.folderName)).getText().toString());
        // Opening trips refills the same ListView's adapter with its children, so day1 is now item
        // 0.
        folders.performItemClick(null, trips, trips);
        Host.settle();
        assertEquals("day1", ((File) folders.getAdapter().getItem(0)).getName());

        // Two presses go from trips to the storage root. The third checks that going up stops
        // there, because item 0 afterwards must be the root's camylcamera folder.
        chooser.findViewById(R.id.tvParent).performClick();
        chooser.findViewById(R.id.tvParent).performClick();
        chooser.findViewById(R.id.tvParent).performClick();
        Host.settle();
        folders.performItemClick(null, 0, 0); // the storage root's only folder: camylcamera
        Host.settle();
        // trips is clicked at the index it had in the first listing, since that folder's contents
        // have not changed.
        folders.performItemClick(null, trips, trips);
        Host.settle();
        // Choose stores the absolute path of the folder being listed, updates the row and closes
        // the chooser.
        chooser.findViewById(R.id.btChoose).performClick();
        String chosen = new File(saveDir, "trips").getAbsolutePath();
        assertEquals(chosen, prefs().getString("key_save_path", ""));
        assertEquals(chosen, text(settings, R.id.tvSetSavePath));
        assertFalse(chooser.isShowing());
        // A second chooser closed with Cancel leaves the stored path as it was.
        settings.findViewById(R.id.btSetSavePath).performClick();
        Host.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(chosen, prefs().getString("key_save_path", ""));

        // A photo taken afterwards lands in an images folder under the chosen path, so the app
        // reads the new setting when it saves.
        activity.findViewById(R.id.btShutter).performClick();
        Host.settle();
        assertEquals(1, new File(chosen, "images").list().length);
    }

    @Test
    public void aFolderRemovedBeforeItIsOpenedListsNothing() {
        openSettings();
        File trips = new File(Photos.imagesDir().getParentFile(), "trips");
        trips.mkdirs();
        settings.findViewById(R.id.btSetSavePath).performClick();
        Host.settle();
        ListView folders = ShadowDialog.getLatestDialog().findViewById(R.id.lvFolder);
        // Finds the index of trips, then deletes the folder, so opening it lists a folder that is
        // gone; the adapter must end up empty rather than fail.
        int item = ((File) folders.getAdapter().getItem(0)).equals(trips) ? 0 : 1;
        trips.delete();
        folders.performItemClick(null, item, item);
        Host.settle();
        assertEquals(0, folders.getAdapter().getCount());
    }

    @Test
    public void aPhoneWithOnlyItsBackCameraShowsOnlyTheBackSize() {
        // One camera only; launch is called directly because launchMain would add two.
        Host.addCameras(true, 1);
        activity = Host.launch().get();
        activity.findViewById(R.id.btSettings).performClick();
        Host.settle();
        settings = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btSetSaveSizeBack).getVisibility());
        // With no size chosen, the back row shows 1280x960 and the front row is hidden.
        assertEquals("1280x960", text(settings, R.id.tvSetSaveSizeBack));
        assertEquals(View.GONE, settings.findViewById(R.id.btSetSaveSizeFront).getVisibility());
    }

    @Test
    public void pictureSizesAreStoredPerCameraAndPushedToTheOpenOne() {
        openSettings();
        // Item 0 of the back sizes, 320x240, is saved in the back camera's parameter string. It is
        // also applied at once, because the back camera is the one previewing.
        choose(R.id.btSetSaveSizeBack, 0);
        assertEquals("320x240", text(settings, R.id.tvSetSaveSizeBack));
        assertTrue(prefs().getString("camera_params_back", "").contains("picture-size=320x240"));
        assertEquals(320, Photos.previewCamera(activity).getParameters().getPictureSize().width);

        // A front choice, item 2 or 800x600, is stored for the front camera only; the open back
        // camera keeps its width of 320.
        choose(R.id.btSetSaveSizeFront, 2);
        assertEquals("800x600", text(settings, R.id.tvSetSaveSizeFront));
        assertTrue(prefs().getString("camera_params_front", "").contains("picture-size=800x600"));
        assertEquals(320, Photos.previewCamera(activity).getParameters().getPictureSize().width);
    }

    @Test
    public void sceneModeAndWhiteBalanceGoToBothCameras() {
        openSettings();
        // A single choice is written to both cameras' stored parameters and to the open camera.
        choose(R.id.btSetSceneMode, 1);
        choose(R.id.btSetWB, 2);
        assertEquals("Night", text(settings, R.id.tvSetSceneMode));
        assertEquals("Shade", text(settings, R.id.tvSetWB));
        for (String key : new String[]{"camera_params_back", "camera_params_front"}) {
            assertTrue(prefs().getString(key, "").contains("scene-mode=night"));
            assertTrue(prefs().getString(key, "").contains("whitebalance=shade"));
        }
        assertEquals("night", Photos.previewCamera(activity).getParameters().getSceneMode());
    }

    @Test
    public void languageIsStoredAndTheScreenComesBackInIt() {
        openSettings();
        Spinner languages = settings.findViewById(R.id.spChangeLanguage);
        assertEquals(3, languages.getCount());
        // The spinner's listener is called directly with index 1. The dialog must close, and the
        // app's strings then come from the chosen language.
        languages.getOnItemSelectedListener().onItemSelected(languages, null, 1, 1);
        Host.settle();
        assertEquals("1", prefs().getString("language", ""));
        assertFalse(settings.isShowing());
        assertEquals("Chụp", activity.getString(R.string.shutter));
    }

    @Test
    public void infoRowOpensTheInfoScreen() {
        openSettings();
        // The info row starts InfoActivity and finishes the main screen instead of leaving it
        // under the new screen.
        settings.findViewById(R.id.btInfo).performClick();
        assertEquals(InfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
