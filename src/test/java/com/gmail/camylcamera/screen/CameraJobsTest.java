/*
 * Runs each camera action from the main screen's buttons and checks its effects: files under the
 * images and videos folders, toasts, the file count label, stored preferences and the shadow
 * camera's state. Every test launches through Host, so cameras are registered and the save service
 * is bound before the activity starts. Tests that need other camera values or existing files set
 * them up before launching. Preview frames and autofocus results are fed by hand through the
 * shadow camera, and Host.settle lets the save service finish before files are counted.
 */
package com.gmail.camylcamera.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Vibrator;
import android.widget.TextView;

import com.gmail.camylcamera.Host;
import com.gmail.camylcamera.Photos;
import com.gmail.camylcamera.R;
import com.gmail.camylcamera.camera.CameraManager;
import com.gmail.camylcamera.camera.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/**
 * The camera's jobs, each run from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    /**
     * Assigned by each test's launch; the helpers below read it.
     */
    private MainActivity activity;

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("camyl_camera_pref", Context.MODE_PRIVATE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartStoresBothCamerasThenPreviewsTheFirst() {
        // On first start the app stores a parameter string with a picture size for each camera,
        // then opens camera 0 and previews it at display orientation 90.
        activity = Host.launchMain(true).get();
        assertTrue(prefs().getString("camera_params_back", "").contains("picture-size"));
        assertTrue(prefs().getString("camera_params_front", "").contains("picture-size"));
        assertEquals(0, CameraManager.currentCameraId);
        assertTrue(shadowOf(Photos.previewCamera(activity)).isPreviewing());
        assertEquals(90, shadowOf(Photos.previewCamera(activity)).getDisplayOrientation());
    }

    @Test
    public void photoFromSilentShutterIsSavedAndReported() {
        // These cameras can mute the shutter, and the picture is expected to be taken with the
        // shutter sound off.
        activity = Host.launchMain(true).get();
        click(R.id.btShutter);
        Host.settle();
        // One file named IMG, then digits, then .jpg. Only one toast is shown, and the count label
        // reads 1.
        File[] files = Photos.imagesDir().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("IMG\\d+\\.jpg"));
        assertFalse(shadowOf(Photos.previewCamera(activity)).isShutterSoundEnabled());
        assertEquals(activity.getString(R.string.photo_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("1", text(R.id.tvFileNum));
    }

    @Test
    public void photoFromFocusModelWaitsForFocusThenSendsTheNextFrame() throws IOException {
        // These cameras cannot mute the shutter, so the photo is expected to come from a preview
        // frame taken after autofocus.
        activity = Host.launchMain(false).get();
        // Vibrate is switched on after launch; the 100 ms vibration checked below shows the app
        // reads the setting when it captures.
        prefs().edit().putString("key_vibrate", "true").commit();
        Camera camera = Photos.previewCamera(activity);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A preview frame holds width*height luma bytes plus half as many chroma bytes. For
        // example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        click(R.id.btShutter);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // A frame that arrives before the focus result is ignored, and no file appears.
        shadowOf(camera).invokePreviewCallback(frame);
        Host.settle();
        assertEquals(0, Photos.imagesDir().list().length);

        // After focus succeeds two frames arrive, yet only one photo is saved.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(camera).invokePreviewCallback(frame);
        Host.settle();
        // one frame is compressed to a JPEG of the preview size, tagged with the display orientation
        File[] files = Photos.imagesDir().listFiles();
        assertEquals(1, files.length);
        Bitmap photo = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(size.width, photo.getWidth());
        assertEquals(size.height, photo.getHeight());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifInterface(files[0].getPath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        // Nothing is left in the data folder under the photo's digits; for IMG12.jpg, for example,
        // the name looked for there is 12.
        assertFalse(new File(new StoragePaths(activity).getDataDir(),
                files[0].getName().replaceAll("\\D", "")).exists());
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds());
        assertEquals(activity.getString(R.string.photo_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(R.id.tvFileNum));
    }

    @Test
    public void burstSavesTheStoredCountOrSaysItIsNotSet() throws InterruptedException {
        activity = Host.launchMain(true).get();
        // With no count stored, burst only shows a toast saying the count is not set.
        click(R.id.btBurst);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.burst_shot_num_not_set)));

        // Count 2 and interval 0.2 s: a frame arriving within 0.2 s of the last saved one is
        // dropped.
        prefs().edit().putString("key_num_burst", "2").putString("key_burst_interval", "0.2").commit();
        click(R.id.btBurst);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.start_burst_shot)));
        Camera camera = Photos.previewCamera(activity);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(camera).invokePreviewCallback(frame); // within the interval: dropped
        // Each 250 ms sleep outlasts the 0.2 s interval, so the frame after the first sleep is
        // kept; together with the first frame that makes the two shots.
        Thread.sleep(250);
        shadowOf(camera).invokePreviewCallback(frame);
        Thread.sleep(250);
        shadowOf(camera).invokePreviewCallback(frame); // the count is reached: the burst ends
        shadowOf(camera).invokePreviewCallback(frame);
        Host.settle();
        assertEquals(2, Photos.imagesDir().list().length);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.finish_burst_shot)));
    }

    @Test
    public void videoAsksForTheMicrophoneThenRecordsIntoVideos() {
        activity = Host.launchMain(true).get();
        // Permissions were granted at launch. Denying the microphone afterwards makes the record
        // button ask for it instead of recording.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        click(R.id.btRecord);
        // Request code 2 is the one handed back below. Until the answer comes, the button keeps
        // its record label.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(activity.getString(R.string.record), text(R.id.btRecord));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The answer is delivered by hand, as the system would after the user allows. Recording
        // then starts, and the button offers stop.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.stop_record), text(R.id.btRecord));
        click(R.id.btRecord);
        // Stopping shows the saved path: a VIDEO file with digits and .mp4 under
        // camylcamera/videos.
        assertTrue(ShadowToast.getTextOfLatestToast().matches(
                "Video saved: .*/camylcamera/videos/VIDEO\\d+\\.mp4"));
        assertEquals(activity.getString(R.string.record), text(R.id.btRecord));
        // After settling, the preview runs again on the camera.
        Host.settle();
        assertTrue(shadowOf(Photos.previewCamera(activity)).isPreviewing());
    }

    @Test
    public void videoThatCannotBeWrittenSaysSoAndThePreviewComesBack() throws IOException {
        activity = Host.launchMain(true).get();
        // a file stands where the videos folder goes
        new File(Photos.imagesDir().getParentFile(), "videos").createNewFile();
        // Because the videos folder cannot be created, settling lets the failure reach the toast
        // and the preview restart.
        click(R.id.btRecord);
        Host.settle();
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(Photos.previewCamera(activity)).isPreviewing());
    }

    @Test
    public void flashTurnsOnAndOffInTheCameraFlashMode() {
        activity = Host.launchMain(true).get();
        // Each click flips the open camera's flash mode and the button text with it; the first
        // click turns it on.
        click(R.id.btFlash);
        assertEquals("on", Photos.previewCamera(activity).getParameters().getFlashMode());
        assertEquals(activity.getString(R.string.flash_on), text(R.id.btFlash));
        click(R.id.btFlash);
        assertEquals("off", Photos.previewCamera(activity).getParameters().getFlashMode());
        assertEquals(activity.getString(R.string.flash_off), text(R.id.btFlash));
    }

    @Test
    public void switchGoesToTheFrontCameraAndBack() {
        // The front camera gets picture size 320x240 before launch, so its use can be seen once
        // the switch opens it.
        Host.addCameras(true);
        Host.setParameters(1, "picture-size", "320x240");
        activity = Host.launch().get();
        // Switching sets the static current id to 1 and previews the front camera, also at display
        // orientation 90.
        click(R.id.btSwitchCamera);
        Host.settle();
        assertEquals(1, CameraManager.currentCameraId);
        Camera front = Photos.previewCamera(activity);
        assertTrue(shadowOf(front).isPreviewing());
        assertEquals(320, front.getParameters().getPictureSize().width);
        assertEquals(90, shadowOf(front).getDisplayOrientation());

        // Switching back releases the front camera and returns to id 0.
        click(R.id.btSwitchCamera);
        Host.settle();
        assertEquals(0, CameraManager.currentCameraId);
        assertTrue(shadowOf(front).isReleased());
    }

    @Test
    public void savedPhotosAreCountedAndTheNewestShownAsThumbnail() throws Exception {
        // Permissions and an existing 200x100 JPEG are put in place before launch, so the first
        // count already reads 1 and a thumbnail is set.
        Host.allowRuntimePermissions();
        Photos.writeJpeg(new File(Photos.imagesDir(), "IMG1.jpg"), 200, 100);
        activity = Host.launchMain(true).get();
        assertEquals("1", text(R.id.tvFileNum));
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.ivThumbnail)).getDrawable());
        click(R.id.btShutter);
        Host.settle();
        assertEquals("2", text(R.id.tvFileNum));
    }
}
