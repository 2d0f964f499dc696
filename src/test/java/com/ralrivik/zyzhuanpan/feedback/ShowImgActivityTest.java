/*
 * Tests the image viewer under Robolectric by starting it through its intent action with a "uri"
 * extra and then driving it with real touch events and clicks. The main looper is paused, so
 * delayed work runs only when the helpers advance it. idle moves the looper's clock forward, and
 * await polls a condition while the looper drains work posted back from other threads. saveShown
 * follows the order the viewer needs: long press, bar shown, download click, toast, saved bytes,
 * bar hidden.
 */
package com.ralrivik.zyzhuanpan.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.ralrivik.zyzhuanpan.features.img.ShowImgActivity;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The image viewer: tap hides the bar or closes, long press offers the download, which saves the image. */
@RunWith(RobolectricTestRunner.class)
public class ShowImgActivityTest {
    /**
     * Asserts that the action resolves to ShowImgActivity before building the activity, so a
     * manifest that loses the filter fails here. setup() then takes the activity through create,
     * start and resume.
     */
    static ShowImgActivity open(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".ShowImgActivity").putExtra("uri", uri);
        // the app reaches the viewer by its action only
        assertEquals(ShowImgActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ShowImgActivity.class, intent).setup().get();
    }

    /**
     * Runs every main-looper task that falls due within the next ms milliseconds of looper time,
     * including tasks posted with a delay.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until cond holds (work on other threads posts back to it), at most 5 s. */
    static void await(BooleanSupplier cond) throws InterruptedException {
        // Gives 500 tries of 10 ms each, about 5 s in all. The condition is checked before each
        // sleep, so one that already holds returns at once.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    /** Long press, download: the image's bytes reach the gallery. */
    static void saveShown(ShowImgActivity viewer, byte[] expected) throws Exception {
        viewer.rootLayout.performLongClick();
        // Lets delayed work posted by the long press run before the bar's visibility is checked.
        idle(600);
        assertEquals(View.VISIBLE, viewer.bottomLayout.getVisibility());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // the first row a test inserts
        shadowOf(viewer.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        // The click must show the start toast at once, while the save finishes later and posts its
        // toast back to the looper.
        viewer.downloadView.performClick();
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        await(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(expected, gallery.toByteArray());
        // Gives the bar time to hide after the save.
        idle(600);
        assertEquals(View.GONE, viewer.bottomLayout.getVisibility());
    }

    @Test
    public void aTapHidesTheBarFirstThenCloses() throws Exception {
        // Here the uri extra is a drawable resource id written as a decimal string.
        ShowImgActivity viewer = open(String.valueOf(com.ralrivik.zyzhuanpan.R.drawable.fb_add_img));
        // The image loads asynchronously, so the taps would hit an empty view without this wait.
        await(() -> viewer.photoView.getDrawable() != null);
        // Shows the bar first, so that the first tap has a bar to hide instead of closing the
        // viewer.
        viewer.rootLayout.performLongClick();
        idle(600);
        View v = viewer.photoView;
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
        assertFalse(viewer.isFinishing());
        assertEquals(View.GONE, viewer.bottomLayout.getVisibility());
        // beside the photo as well as on it
        tap(v, 1, 1);
        assertTrue(viewer.isFinishing());
    }

    /**
     * Sends a DOWN and, 50 ms later, an UP at the same point with no meta state. Then it idles 1 s
     * so that tap handling posted with a delay has run before the caller checks the result.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }
}
