/*
 * Base class for account tests. Every test starts logged out and opens activities through
 * Robolectric controllers, which are torn down afterwards. Helpers let a test follow the intent
 * one screen starts into the next screen. They also fake WeChat's reply by starting
 * WXEntryActivity with an SDK response bundle. loginWithPassword signs in through LoginNetHelper
 * against the backend, so screens that need a session can be opened directly.
 */
package com.ralrivik.zyzhuanpan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import app.user.session.LoginSession;

import com.ralrivik.zyzhuanpan.BackendTest;
import com.ralrivik.zyzhuanpan.features.login.api.LoginNetHelper;
import com.ralrivik.zyzhuanpan.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Account screens against the backend: opens screens as the app starts them and plays WeChat's part. */
public abstract class AccountTest extends BackendTest {
    /**
     * Controllers of every screen opened in this test, kept so closeScreens can destroy them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void loggedOut() {
        // LoginSession keeps the login in memory, and that outlives a test's Hawk.
        LoginSession.INSTANCE.setMember(null);
        // Both the member and the flag are cleared before any screen reads the session.
        LoginSession.INSTANCE.setLoggedIn(false);
    }

    @After
    public void closeScreens() {
        // Screens stay subscribed to EventBus until destroyed.
        for (ActivityController<?> c : screens) {
            try {
                // Each screen is paused, stopped and destroyed. A RuntimeException from one screen
                // is swallowed so the remaining screens still close.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, as a real start
        // would.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Opens the screen {@code from} started last, which must be {@code screen}. */
    protected <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The started intent itself is reused, so the new screen sees every extra the previous
        // screen put in it.
        return open(screen, next);
    }

    /** Lets a reply whose effect shows nowhere reach the main thread. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        // Waits a fixed 500 ms while idling the main looper, for replies that leave no condition
        // to poll.
        await(() -> System.currentTimeMillis() > end);
    }

    /** Signs in through the app's password login. */
    protected void loginWithPassword(String phone) {
        // The account is created with a fixed password first, so this helper works for any phone.
        backend.addPasswordAccount(phone, "secret1");
        boolean[] done = {false};
        LoginNetHelper.INSTANCE.login(phone, "secret1", (ok, msg) -> {
            done[0] = ok;
            return Unit.INSTANCE;
        });
        // done only becomes true when the callback reports success. A failed login leaves it
        // false, and await then fails after 10 s.
        await(() -> done[0]);
    }

    /** WeChat's answer to the app's auth request: WXEntryActivity started with the SDK's response. */
    protected void wechatAnswers(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // Writes code and errCode into the bundle in the SDK's own format.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        // The extras copy the envelope of an incoming SDK message: token key, content, SDK
        // version, sender package, and a checksum extra built from that same content, version and
        // package.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", b.a(content, Build.SDK_INT, "com.tencent.mm"));
        open(WXEntryActivity.class, intent);
    }
}
