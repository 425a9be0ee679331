package com.gmail.camylcamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.gmail.camylcamera.camera.CameraManager;
import com.gmail.camylcamera.screen.MainActivity;
import com.gmail.camylcamera.services.SaveDataHandler;
import com.google.common.util.concurrent.MoreExecutors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;


/**
 * What Android and the phone's user do for the app: the cameras, the system's binding of the save
 * service, the user's Allow for the runtime permissions, and the launch from the launcher.
 */
public final class Host {
    /**
     * Replaced on every bindSaveService call by the service instance whose binder the application
     * gets back when it binds SaveDataHandler.
     */
    public static SaveDataHandler service;

    /**
     * Two cameras is the case launchMain and most tests use.
     */
    public static void addCameras(boolean canDisableShutterSound) {
        addCameras(canDisableShutterSound, 2);
    }

    /**
     * A back camera 0 and, with two, a front camera 1; their shutter sound can be turned off or not.
     */
    public static void addCameras(boolean canDisableShutterSound, int count) {
        // The first-start test expects this back camera's preview at display orientation 90.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        back.canDisableShutterSound = canDisableShutterSound;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        front.canDisableShutterSound = canDisableShutterSound;
        // The front info is always built but only registered when count is 2; with count 1 the app
        // sees camera 0 alone.
        if (count == 2)
            ShadowCamera.addCameraInfo(1, front);
        // Clears the static camera id left by an earlier test, so a launch starts with no camera
        // chosen; the first-start test then expects 0.
        CameraManager.currentCameraId = -1;
        // Each registered camera offers these scene modes and white balances. The settings tests
        // pick from these lists: item 1 of the scene modes is night and item 2 of the white
        // balances is shade.
        for (int id = 0; id < count; id++)
            setParameters(id, "scene-mode", "auto", "scene-mode-values", "auto,night,sports",
                    "whitebalance", "auto", "whitebalance-values", "auto,daylight,shade");
    }

    /**
     * Sets camera parameters before the app first opens the camera.
     */
    public static void setParameters(int cameraId, String... keyValues) {
        // Values set here are seen when the app later opens the same id; the switch test relies on
        // this for the front camera's picture size of 320x240.
        Camera camera = Camera.open(cameraId);
        Camera.Parameters params = camera.getParameters();
        // keyValues is read as key, value pairs and must have an even length; with an odd length,
        // reading the last key's value runs past the array and throws.
        for (int i = 0; i < keyValues.length; i += 2)
            params.set(keyValues[i], keyValues[i + 1]);
        camera.setParameters(params);
        camera.release();
    }

    public static void bindSaveService() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService takes the service through create. Its onBind binder is then registered, so
        // a bindService call for this component returns it.
        service = Robolectric.setupService(SaveDataHandler.class);
        Intent intent = new Intent(app, SaveDataHandler.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, SaveDataHandler.class), service.onBind(intent));
    }

    /**
     * Grants the runtime permissions the app asks for. A test can still deny one afterwards, as
     * the video test does with RECORD_AUDIO.
     */
    public static void allowRuntimePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The usual entry: two cameras, then a start from the launcher.
     */
    public static ActivityController<MainActivity> launchMain(boolean canDisableShutterSound) {
        addCameras(canDisableShutterSound);
        return launch();
    }

    /**
     * Launches MainActivity from the launcher with the cameras added before, and runs what its
     * start begins.
     */
    public static ActivityController<MainActivity> launch() {
        // The intent comes from the package manager, so MainActivity receives what the launcher
        // would send rather than a bare intent.
        Application app = RuntimeEnvironment.getApplication();
        return start(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Starts a screen on the host, with the save service bound and the user's Allow given.
     */
    public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // AsyncTask work runs in turn on the test's thread, its results through the main looper
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        // Binding and granting come first so both are in place while setup drives the activity
        // through create, start and resume.
        bindSaveService();
        allowRuntimePermissions();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Lets the work begun during setup finish before the controller is handed back.
        settle();
        return controller;
    }

    /**
     * Runs what is due on the main looper until nothing new has come to it for half a second, while the
     * save service's threads work; at most ten seconds.
     */
    public static void settle() {
        // quiet counts consecutive 10 ms passes that end with the main looper idle; 50 of them
        // make the half second. The 1000-pass cap at 10 ms each is the ten seconds. Any pass that
        // finds work resets quiet to 0.
        int quiet = 0;
        for (int i = 0; i < 1000 && quiet < 50; i++) {
            // idle runs only tasks already queued; tasks posted from other threads during the
            // sleep are caught on the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends settling at once and leaves any queued work unrun.
                return;
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }
}
