/*
 * Starts the info screen through Host, checks its first two list lines, clicks the email line and
 * checks that a mail chooser starts, then clicks the toolbar's first child and expects the main
 * screen to start.
 */
package com.gmail.camylcamera.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.gmail.camylcamera.Host;
import com.gmail.camylcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    @Test
    public void infoListsTheAppAndItsEmailLineOpensAMailChooser() {
        InfoActivity activity = Host.start(InfoActivity.class, null).get();
        ListView lines = activity.findViewById(R.id.lvInfo);
        assertEquals("CamYl Camera v1.0.7", lines.getAdapter().getItem(0));
        assertEquals("Build date: Apr 09, 2016", lines.getAdapter().getItem(1));
        // Position 3 with id 3 selects the email line; the item listener receives a null view.
        lines.performItemClick(null, 3, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the mail intent travels in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@photoapp.example"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        // getNextStartedActivity removes each intent it returns, so this one is the intent started
        // after the chooser.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
