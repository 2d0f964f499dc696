/*
 * Tests the WeChat login hub in three cases. The first checks what an unticked agreement does,
 * depending on a backend dictionary value. The second ticks the agreement through its dialog while
 * WeChat is absent. The third is a full WeChat sign-in, where the test installs a fake WeChat
 * package and plays WeChat's reply. openHub waits for the getinfo request and its reply before any
 * tap, because that reply decides how the unticked case is presented.
 */
package com.ralrivik.zyzhuanpan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.CheckBox;

import app.user.session.LoginSession;

import com.orhanobut.hawk.Hawk;
import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.features.login.view.WxLoginActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginHubTest extends AccountTest {

    @Test
    public void untickedAgreementShowsTheHintWhenTheDictionarySaysZero() {
        // With the dictionary value left alone, the tap shows the inline agreement hint and opens
        // no dialog.
        WxLoginActivity hub = openHub();
        hub.findViewById(R.id.llWxLogin).performClick();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.agreementGroup).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void agreementDialogTicksAndGoesOnToWeChatWhichIsAbsent() {
        // Setting the value to "1" makes an unticked tap show a dialog instead of the hint.
        backend.dict.put("login_unselected_agreement_tips_type", "1");
        WxLoginActivity hub = openHub();
        hub.findViewById(R.id.llWxLogin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvAgreementConfirm).performClick();
        assertTrue(((CheckBox) hub.findViewById(R.id.cb)).isChecked());
        // The dialog ticks the box and continues to WeChat. With no WeChat package present, the
        // app shows the open_wx_tip toast.
        assertEquals(hub.getString(R.string.open_wx_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatSignInLogsTheBackendsWeChatAccountIn() throws Exception {
        // Without this package the click would stop at that same toast.
        installWeChat();
        backend.addWechatCode("wx-code-1", "13700003333");
        WxLoginActivity hub = openHub();
        ((CheckBox) hub.findViewById(R.id.cb)).setChecked(true);
        hub.findViewById(R.id.llWxLogin).performClick();
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent targets WeChat's package, so the app handed off to WeChat instead of
        // one of its own screens.
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());

        wechatAnswers("wx-code-1", 0);
        // The code is already in Hawk right after WXEntryActivity is set up, before any backend
        // reply arrives.
        assertEquals("wx-code-1", Hawk.get("wx_code"));
        await(hub::isFinishing);
        // The backend maps wx-code-1 to this phone, so the session's member must carry that phone.
        assertEquals("wx-code-1", backend.request("login/wechat").params.get("code"));
        assertTrue(LoginSession.INSTANCE.isLoggedIn());
        assertEquals("13700003333", LoginSession.INSTANCE.getMember().getPhone());
    }

    private WxLoginActivity openHub() {
        WxLoginActivity hub = open(WxLoginActivity.class, new Intent());
        await(() -> backend.request("getinfo") != null);
        settle(); // the reply sets how an unticked agreement is told
        return hub;
    }

    /** The host reports WeChat installed, signed as WeChat is. */
    static void installWeChat() throws Exception {
        // The SDK's expected signature is read by reflection, so the fake package carries a
        // signature the SDK accepts.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) sig.get(null))};
        // Registers the package with the shadow PackageManager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}
