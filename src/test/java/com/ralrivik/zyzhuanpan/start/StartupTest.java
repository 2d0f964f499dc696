/*
 * Checks that ticking the consent box and tapping login on WxLoginActivity marks the device as
 * allowed at once. Only afterwards, in the background, does the launch report reach the backend
 * and the IM SDK initialize with the dictionary's im_sdkappid. A second tap must not report a
 * second launch.
 */
package com.ralrivik.zyzhuanpan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import app.startup.permission.StartupHelper;

import com.prinorio.lb_common.LbCommon;
import com.ralrivik.zyzhuanpan.BackendTest;
import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.features.login.view.WxLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** After consent on a login screen: the device allowed, then once, in the background, the launch log and the IM init. */
public class StartupTest extends BackendTest {

    /**
     * Finds the IM init in the V2TIMManager logs. The trailing space keeps id 1400123456 from also
     * matching a longer id such as 14001234567.
     */
    private static boolean imInitWith(String id) {
        return ShadowLog.getLogsForTag("V2TIMManager").stream().anyMatch(l -> l.msg.contains("sdkAppID=" + id + " "));
    }

    @Test
    public void loginTapAllowsTheDeviceAndStartsTheSdksOnce() throws Exception {
        // A new process: no earlier run of this JVM has started them.
        StartupHelper.INSTANCE.setSdkInitialized(false);
        backend.dict.put("im_sdkappid", "1400123456");
        // The device must not be allowed before consent, or the assertion after the tap would
        // prove nothing.
        assertFalse(LbCommon.INSTANCE.isAllowDevice());

        WxLoginActivity login = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.llWxLogin).performClick();

        assertTrue(LbCommon.INSTANCE.isAllowDevice());
        await(() -> backend.launches() == 1 && imInitWith("1400123456"));

        login.findViewById(R.id.llWxLogin).performClick();
        // Gives a second launch report time to reach the backend before the count is checked
        // again.
        Thread.sleep(500);
        await(() -> true);
        assertEquals(1, backend.launches());
    }
}
