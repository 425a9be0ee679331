/*
 * Launches the app with two cameras that can mute the shutter, then prints what the main screen
 * shows. That means the app name, the text of every visible button found by walking the view tree,
 * the file count label, and whether the preview camera is previewing. Nothing is asserted; it only
 * reports.
 */
package com.gmail.camylcamera;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gmail.camylcamera.screen.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Host.launchMain(true).get();

        System.out.println("Main screen of " + activity.getString(R.string.app_name) + ":");
        printControls((ViewGroup) activity.getWindow().getDecorView());
        System.out.println("file count: "
                + ((TextView) activity.findViewById(R.id.tvFileNum)).getText());
        Camera camera = Photos.previewCamera(activity);
        System.out.println("camera preview running: "
                + (camera != null && shadowOf(camera).isPreviewing()));
    }

    /**
     * A depth-first walk. A visible Button is printed, while a hidden one is skipped. A Button is
     * not a ViewGroup, so neither kind is searched further.
     */
    private static void printControls(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && child.getVisibility() == View.VISIBLE)
                System.out.println("control: " + ((Button) child).getText());
            else if (child instanceof ViewGroup)
                printControls((ViewGroup) child);
        }
    }
}
