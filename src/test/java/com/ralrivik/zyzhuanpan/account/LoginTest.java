/*
 * Exercises the login paths. These are: SMS code login from the home screen through the hub,
 * binding WeChat after an SMS login, password login, the code login screen, the repeated agreement
 * tip on the send-code screen, and form checks on a blocked device. Each screen is reached by
 * clicking as a user would and following the started intent. The backend supplies SMS codes and
 * records the requests the test inspects afterwards.
 */
package com.ralrivik.zyzhuanpan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.binding.LoginByCodeBinding;
import app.user.session.LoginSession;

import com.orhanobut.hawk.Hawk;
import com.prinorio.lb_common.LbCommon;
import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.features.home.view.MainActivity;
import com.ralrivik.zyzhuanpan.features.login.api.LoginNetHelper;
import com.ralrivik.zyzhuanpan.features.login.view.CodeLoginActivity;
import com.ralrivik.zyzhuanpan.features.login.view.LoginByCodeActivity;
import com.ralrivik.zyzhuanpan.features.login.view.LoginByPasswordActivity;
import com.ralrivik.zyzhuanpan.features.login.view.SendCodeActivity;
import com.ralrivik.zyzhuanpan.features.login.view.WxLoginActivity;

import java.time.Duration;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AccountTest {
    private static final String PHONE = "13800001234";

    @Test
    public void smsLoginFromHomeShowsTheUserInTheHeader() {
        MainActivity main = open(MainActivity.class, new Intent());
        // While logged out, home shows viewCheckLogin, and tapping it starts the hub.
        main.findViewById(R.id.viewCheckLogin).performClick();
        WxLoginActivity hub = follow(main, WxLoginActivity.class);
        CodeLoginActivity code = codeScreen(hub);
        // The tip names the phone the code went to, and the code button starts disabled right
        // after sending.
        assertEquals(code.getString(R.string.code_sent_tip, PHONE), text(code, R.id.tvTips));
        assertFalse(code.findViewById(R.id.tvCode).isEnabled());

        // The server refuses a wrong code with a toast and the session stays logged out.
        type(code, R.id.etCode, "000000");
        code.findViewById(R.id.tvLogin).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginSession.INSTANCE.isLoggedIn());

        // The correct code comes from the backend's SMS record for this phone.
        type(code, R.id.etCode, backend.lastSms(PHONE));
        code.findViewById(R.id.tvLogin).performClick();
        // a member without WeChat is offered the binding; the user declines
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(code.isFinishing() && hub.isFinishing());
        // The backend member's id is stored in Hawk under lb_common_user_id.
        assertEquals(backend.member(PHONE).memberId, Hawk.get("lb_common_user_id"));
        // The header shows "用户" followed by the last four digits of 13800001234.
        assertEquals("用户1234", text(main, R.id.tvName));
        assertEquals(View.GONE, main.findViewById(R.id.viewCheckLogin).getVisibility());

        // later requests carry the session's token
        String[] info = {null};
        // The callback keeps the phone on success or the message on failure, so a failed call
        // shows its reason in the assertion.
        LoginNetHelper.INSTANCE.getUserinfo((ok, msg, member) -> {
            info[0] = ok ? member.getPhone() : msg;
            return Unit.INSTANCE;
        });
        await(() -> info[0] != null);
        assertEquals(PHONE, info[0]);
    }

    @Test
    public void weChatAnswerAfterSmsLoginBindsInsteadOfSigningIn() throws Exception {
        // With WeChat installed, choosing it in the binding dialog starts WeChat instead of
        // showing a toast.
        LoginHubTest.installWeChat();
        WxLoginActivity hub = open(WxLoginActivity.class, new Intent());
        CodeLoginActivity code = codeScreen(hub);
        type(code, R.id.etCode, backend.lastSms(PHONE));
        code.findViewById(R.id.tvLogin).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.llWxLogin).performClick();
        assertEquals("com.tencent.mm",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());

        // This answer arrives after an SMS login has already finished.
        wechatAnswers("wx-bind-1", 0);
        await(code::isFinishing);
        assertEquals("wx-bind-1", backend.request("login/bindwechat").params.get("code"));
        // The answer was used to bind the current member: only login/bindwechat was sent, and
        // login/wechat never was.
        assertNull(backend.request("login/wechat"));
        // The backend member now has an openid, and the session reports wxStatus "yes".
        assertFalse(backend.member(PHONE).openid.isEmpty());
        assertEquals("yes", LoginSession.INSTANCE.getMember().getWxStatus());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordThenLogsIn() {
        backend.addPasswordAccount(PHONE, "right-pw");
        WxLoginActivity hub = open(WxLoginActivity.class, new Intent());
        hub.findViewById(R.id.tvAccountLogin).performClick();
        LoginByPasswordActivity login = follow(hub, LoginByPasswordActivity.class);
        type(login, R.id.etPhone, PHONE);
        type(login, R.id.mPwdEt, "wrong-pw");
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        login.findViewById(R.id.mLogin).performClick();
        // The server rejects the wrong password with a toast, and the screen stays open.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.mPwdEt, "right-pw");
        login.findViewById(R.id.mLogin).performClick();
        // A successful login finishes both the password screen and the hub.
        await(login::isFinishing);
        assertTrue(hub.isFinishing());
        assertEquals(PHONE, LoginSession.INSTANCE.getMember().getPhone());
    }

    @Test
    public void loginByCodeScreenRefusesAnInvalidPhoneThenLogsIn() {
        LoginByCodeActivity login = open(LoginByCodeActivity.class, new Intent());
        // Some of this screen's controls are reached through its binding object.
        LoginByCodeBinding views = (LoginByCodeBinding) login.getVdBinding();
        // A number starting with 12 is rejected on the device with illegal_phone.
        type(login, R.id.etPhone, "12800001234");
        views.secondaryLayout.performClick();
        assertEquals(login.getString(R.string.illegal_phone), ShadowToast.getTextOfLatestToast());

        type(login, R.id.etPhone, PHONE);
        views.secondaryLayout.performClick();
        // The send button's text turning into digits followed by s marks the code as sent.
        await(() -> views.sendCodeText.getText().toString().matches("\\d+s"));
        type(login, R.id.etTitle, backend.lastSms(PHONE));
        views.imageView.performClick(); // the agreement tick
        views.buttonLayout.performClick();
        await(login::isFinishing);
        assertEquals(PHONE, LoginSession.INSTANCE.getMember().getPhone());
    }

    @Test
    public void aLaterUntickedSendShowsTheAgreementTipAgainAndKeepsIt() throws Exception {
        SendCodeActivity send = open(SendCodeActivity.class, new Intent());
        type(send, R.id.etPhone, PHONE);
        View tip = send.findViewById(R.id.agreementGroup);
        send.findViewById(R.id.tvLogin).performClick();
        // A tap without the tick shows the agreement tip.
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The tip hides again after 5 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, tip.getVisibility());
        Thread.sleep(4100); // taps within 4 s of the last tip are ignored
        send.findViewById(R.id.tvLogin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the 4 s gap a new tap shows the tip again, and it is still visible 2 s later.
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    @Test
    public void onTheHuaweiChannelABlockedDeviceStillHasItsFormChecked() {
        // Channel and device flag are set on LbCommon before the screens open. Both screens still
        // validate their empty forms and show their phone-missing toasts.
        LbCommon.INSTANCE.setChannel("huawei");
        LbCommon.INSTANCE.setAllowDevice(false);
        LoginByPasswordActivity login = open(LoginByPasswordActivity.class, new Intent());
        login.findViewById(R.id.mLogin).performClick();
        assertEquals(login.getString(R.string.phone_required), ShadowToast.getTextOfLatestToast());
        LoginByCodeActivity code = open(LoginByCodeActivity.class, new Intent());
        ((LoginByCodeBinding) code.getVdBinding()).buttonLayout.performClick();
        assertEquals(code.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());
    }

    /** Hub → phone login → SendCodeActivity (an invalid phone refused) → code sent → CodeLoginActivity. */
    private CodeLoginActivity codeScreen(WxLoginActivity hub) {
        hub.findViewById(R.id.tvPhoneLogin).performClick();
        SendCodeActivity send = follow(hub, SendCodeActivity.class);
        // A seven-digit number fails the phone check with phone_invalid.
        type(send, R.id.etPhone, "1380000");
        send.findViewById(R.id.tvLogin).performClick();
        assertEquals(send.getString(R.string.phone_invalid), ShadowToast.getTextOfLatestToast());
        type(send, R.id.etPhone, PHONE);
        ((CheckBox) send.findViewById(R.id.cbAgree)).setChecked(true);
        send.findViewById(R.id.tvLogin).performClick();
        // Sending the code finishes SendCodeActivity, and the intent it started leads to
        // CodeLoginActivity.
        await(send::isFinishing);
        return follow(send, CodeLoginActivity.class);
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
