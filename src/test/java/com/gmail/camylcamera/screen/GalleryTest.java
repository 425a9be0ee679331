/*
 * Starts GalleryActivity over JPEGs written into the images folder and works its pager, buttons,
 * menu and touch handling as a user would. Runtime permissions are granted before the files are
 * written and the activity starts; open writes two 40x20 photos. The checks read the activity's
 * pager, imageFiles and fullScreen fields directly, and they read the intents it sends from the
 * shadow activity. The touch helper builds events with fingers spread around x 100, so a growing
 * spread reads as a pinch.
 */
package com.gmail.camylcamera.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.gmail.camylcamera.Host;
import com.gmail.camylcamera.Photos;
import com.gmail.camylcamera.R;
import com.gmail.camylcamera.view.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The gallery's jobs: paging, delete, share, another viewer, full screen and zoom.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private GalleryActivity activity;
    private File first, second;

    private void open() throws Exception {
        Host.allowRuntimePermissions();
        first = Photos.writeJpeg(new File(Photos.imagesDir(), "IMG1.jpg"), 40, 20);
        second = Photos.writeJpeg(new File(Photos.imagesDir(), "IMG2.jpg"), 40, 20);
        // The gallery gets a null intent, so it must find the photos in the images folder itself.
        activity = Host.start(GalleryActivity.class, null).get();
    }

    /**
     * With one pointer the finger is at x = 100 - spread; with two, the second finger is at 100 +
     * spread. So spread 100 gives fingers at 0 and 200, and every finger sits at y 100.
     */
    private void touch(View view, int action, int pointers, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + (i == 0 ? -spread : spread);
            coords[i].y = 100;
        }
        // Down time and event time are both now, and the action may carry a pointer index in its
        // upper bits.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pagesThroughThePhotosTurnedByTheirExifOrientation() throws Exception {
        Host.allowRuntimePermissions();
        // A 40x20 photo tagged ROTATE_90 is expected to be shown turned, 20 wide and 40 high.
        ExifInterface exif = new ExifInterface(Photos.writeJpeg(
                new File(Photos.imagesDir(), "IMG0.jpg"), 40, 20).getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        activity = Host.start(GalleryActivity.class, null).get();
        ViewPager pager = activity.pager;
        // IMG0 is the only file, so there is one page.
        assertEquals(1, pager.getAdapter().getCount());
        BitmapDrawable shown = (BitmapDrawable) ((TouchImageView) pager.getChildAt(0)
                .findViewById(R.id.img)).getDrawable();
        assertEquals(20, shown.getBitmap().getWidth());
        assertEquals(40, shown.getBitmap().getHeight());
    }

    @Test
    public void aPhotoThatCannotBeDecodedShowsAnEmptyPage() throws Exception {
        Host.allowRuntimePermissions();
        File photo = Photos.writeJpeg(new File(Photos.imagesDir(), "IMG0.jpg"), 40, 20);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        // cut after the EXIF block: two bytes of start marker, two of block marker, its length
        byte[] bytes = Files.readAllBytes(photo.toPath());
        // Bytes 4 and 5 hold the block's length, high byte first, and that length counts those two
        // bytes. So 4 + length ends exactly at the block's end; for example, bytes 0x01 0x2C keep
        // 4 + 300 = 304 bytes and drop all image data.
        Files.write(photo.toPath(), Arrays.copyOf(bytes, 4 + ((bytes[4] & 0xff) << 8 | bytes[5] & 0xff)));
        activity = Host.start(GalleryActivity.class, null).get();
        View page = activity.pager.getChildAt(0);
        // The photo that cannot be decoded still gets its page: the loading spinner is hidden and
        // no drawable is set.
        assertEquals(View.GONE, page.findViewById(R.id.prLoading).getVisibility());
        assertNull(((TouchImageView) page.findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void menuPagesToTheNextAndPreviousPhoto() throws Exception {
        open();
        assertEquals(2, activity.pager.getAdapter().getCount());
        // Next stops at the last page, so a second next leaves the pager at 1; previous then goes
        // back to 0.
        shadowOf(activity).clickMenuItem(R.id.menu_next_image);
        assertEquals(1, activity.pager.getCurrentItem());
        shadowOf(activity).clickMenuItem(R.id.menu_next_image);
        assertEquals(1, activity.pager.getCurrentItem());
        shadowOf(activity).clickMenuItem(R.id.menu_previous_image);
        assertEquals(0, activity.pager.getCurrentItem());
    }

    @Test
    public void deleteRemovesTheShownPhotoAndTheLastOneGoesBack() throws Exception {
        open();
        // Delete removes the current page's file from disk and from the pager. With one photo
        // left, the button stays enabled.
        File shown = activity.imageFiles.get(0);
        activity.findViewById(R.id.btDelete).performClick();
        assertFalse(shown.exists());
        assertEquals(1, activity.pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.btDelete).isEnabled());
        // Deleting the last photo empties the folder, starts MainActivity and finishes the
        // gallery.
        activity.findViewById(R.id.btDelete).performClick();
        assertEquals(0, Photos.imagesDir().list().length);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareAndOtherViewerGetTheShownFile() throws Exception {
        open();
        Uri shown = Uri.fromFile(activity.imageFiles.get(0));
        // Share wraps an ACTION_SEND intent in a chooser, with the file's Uri as EXTRA_STREAM.
        activity.findViewById(R.id.btShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(shown, share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.btShowAll).performClick();
        Host.settle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(shown, view.getData());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void fullScreenHidesTheControlsAndBackOrATouchShowsThem() throws Exception {
        open();
        View controls = activity.findViewById(R.id.control);
        // Full screen hides the controls and sets the window's FLAG_FULLSCREEN.
        activity.findViewById(R.id.btFullScreen).performClick();
        assertEquals(View.GONE, controls.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // In full screen, back brings the controls back instead of closing the gallery.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertFalse(activity.isFinishing());

        // five seconds without activity hide them again
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(activity.fullScreen);
        // A single touch down on the image leaves full screen and shows the controls; idling then
        // runs the work the touch posted.
        touch(activity.pager.getChildAt(0).findViewById(R.id.img), MotionEvent.ACTION_DOWN, 1, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.fullScreen);
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void pinchZoomsDragMovesAndTheButtonResets() throws Exception {
        open();
        View page = activity.pager.getChildAt(0);
        TouchImageView image = page.findViewById(R.id.img);
        // One finger goes down at x 0, then a second goes down as pointer index 1 at x 200. Moves
        // with spreads 200 and 300 widen the gap from 200 to 400 to 600, which must zoom in.
        touch(image, MotionEvent.ACTION_DOWN, 1, 100);
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100);
        touch(image, MotionEvent.ACTION_MOVE, 2, 200);
        touch(image, MotionEvent.ACTION_MOVE, 2, 300);
        assertTrue(image.isZoomed());
        assertTrue(image.getScaleX() > 1f);
        // One finger then goes down at x 100 and moves to x 150, since spread -50 gives 100 + 50.
        // That drags the zoomed image 50 to the right.
        touch(image, MotionEvent.ACTION_UP, 1, 0);
        touch(image, MotionEvent.ACTION_DOWN, 1, 0);
        touch(image, MotionEvent.ACTION_MOVE, 1, -50);
        assertEquals(50f, image.getTranslationX(), 0f);

        // The page's zoom-normal button resets the scale to 1 and the translation to 0, and clears
        // the zoomed state.
        page.findViewById(R.id.btZoomNormal).performClick();
        assertFalse(image.isZoomed());
        assertEquals(1f, image.getScaleX(), 0f);
        assertEquals(0f, image.getTranslationX(), 0f);
    }

    @Test
    public void toolbarBackReturnsToTheMainScreen() throws Exception {
        open();
        android.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.gallery), toolbar.getTitle().toString());
        // The toolbar's first child is clicked as its navigation button, which starts
        // MainActivity.
        toolbar.getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
