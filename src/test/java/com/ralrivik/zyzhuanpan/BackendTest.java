/*
 * Base class for tests that talk to an in-process Backend. Before each test it starts a server and
 * points both of the app's Retrofit base URLs at it, and after each test it stops it. Subclasses
 * call await to keep pumping the main looper while replies come back on other threads.
 */
package com.ralrivik.zyzhuanpan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prinorio.lb_common.net.RetrofitFactory;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Tests of the app against the replacement server, started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(0);
        backend.start();
        // The app's own host setting: every request is sent here from now on.
        RetrofitFactory.setNewUrl(backend.url(), backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), or fails after 10 s. */
    protected static void await(BooleanSupplier condition) {
        // Polls every 10 ms and idles the main looper on each pass, so callbacks posted from
        // network threads get to run. The deadline is only checked while the condition is still
        // false.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after the condition holds runs anything the final callback posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
