/*
 * Tests WelcomeActivity against the test backend. On a first launch the privacy dialog is shown,
 * and confirming it stores the rules_show flag, calls api/app/init and opens MainActivity. On a
 * later launch no dialog appears, and a cancellation seeded for this device's IMEI sends the user
 * to UserCancelResultActivity with the record's type and id. Each test waits for the next started
 * activity, because the decision follows the asynchronous init call.
 */
package com.ralrivik.zyzhuanpan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import app.privacy.dialog.PrivacyDialog;

import com.fensalia.cancelaccount.view.UserCancelResultActivity;
import com.orhanobut.hawk.Hawk;
import com.prinorio.lb_common.LbCommon;
import com.ralrivik.zyzhuanpan.BackendTest;
import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.features.home.view.MainActivity;
import com.ralrivik.zyzhuanpan.features.welcome.view.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The launcher: privacy consent on the first launch, api/app/init, then the home screen or the cancellation result. */
public class WelcomeTest extends BackendTest {

    @Test
    public void firstLaunchAsksConsentThenInitsAndOpensHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A fresh launch has no stored consent, so the dialog must already be showing right after
        // setup.
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());

        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        // The flag defaults to false, so true here means the confirm click recorded the consent.
        assertTrue(Hawk.get("rules_show", false));
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertNotNull(backend.request("api/app/init"));
        // Init runs before the device is allowed, so the flag goes out as the string "false".
        assertEquals("false", backend.request("api/app/init").params.get("allowDeviceInfo"));
        // getNextStartedActivity consumes the start that peekNextStartedActivity only looked at
        // while waiting.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterLaunchWithPendingCancellationOpensItsResult() {
        // Consent stored up front skips the dialog, which the null check below relies on.
        Hawk.put("rules_show", true);
        // The record is tied to this device's IMEI, and its returned id must come back in the
        // intent's "id" extra.
        int id = backend.seedCancellation("13800000001", 0, LbCommon.INSTANCE.getImei());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(UserCancelResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("review_pending", next.getStringExtra("type"));
        // A default of -1 makes a missing extra fail instead of matching.
        assertEquals(id, next.getIntExtra("id", -1));
    }
}
