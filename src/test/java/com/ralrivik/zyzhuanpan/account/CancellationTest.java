package com.ralrivik.zyzhuanpan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.user.session.LoginSession;

import com.fensalia.cancelaccount.view.UserCancelCodeActivity;
import com.fensalia.cancelaccount.view.UserCancelReasonActivity;
import com.fensalia.cancelaccount.view.UserCancelResultActivity;
import com.ralrivik.zyzhuanpan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CancellationTest extends AccountTest {
    private static final String PHONE = "13800001111";

    @Test
    public void smsCheckReasonPendingResultThenRecover() throws Exception {
        loginWithPassword(PHONE);
        UserCancelCodeActivity code = open(UserCancelCodeActivity.class, new Intent());
        type(code, R.id.mEtPhone, "13900002222");
        code.findViewById(R.id.mValid).performClick();
        assertEquals("您输入的号码不是当前登录的号码", ShadowToast.getTextOfLatestToast());
        assertNull(backend.request("logout/validcode"));

        Thread.sleep(2100); // the button ignores taps within 2 s
        type(code, R.id.mEtPhone, PHONE);
        code.findViewById(R.id.mValid).performClick();
        await(() -> backend.lastSms(PHONE) != null);
        type(code, R.id.mEditCode, backend.lastSms(PHONE));
        Thread.sleep(2100);
        code.findViewById(R.id.mValid).performClick();
        await(() -> shadowOf(code).peekNextStartedActivity() != null);

        UserCancelReasonActivity reason = follow(code, UserCancelReasonActivity.class);
        ((RadioGroup) reason.findViewById(R.id.mRGReason)).check(R.id.mRb1);
        reason.findViewById(R.id.mConfirm).performClick();
        await(reason::isFinishing);
        assertEquals("不想用了", backend.cancellations().get(0).msg);
        assertTrue(code.isFinishing());

        UserCancelResultActivity result = follow(reason, UserCancelResultActivity.class);
        assertEquals(backend.cancellations().get(0).id, result.getIntent().getIntExtra("id", 0));
        assertEquals(View.VISIBLE, result.findViewById(R.id.mReviewPendingGroup).getVisibility());
        result.findViewById(R.id.mReviewPendingGetBack).performClick();
        await(() -> result.findViewById(R.id.mGetBackGroup).getVisibility() == View.VISIBLE);
        assertTrue(backend.cancellations().isEmpty());
        assertTrue(LoginSession.INSTANCE.isLoggedIn());
    }

    @Test
    public void confirmingAReviewedCancellationLogsOutAtOnce() {
        loginWithPassword(PHONE);
        int id = backend.seedCancellation(PHONE, 2, "");
        UserCancelResultActivity result = open(UserCancelResultActivity.class, reviewed(id));
        assertEquals(View.VISIBLE, result.findViewById(R.id.mReviewedGroup).getVisibility());
        result.findViewById(R.id.mReviewedConfirmToCancel).performClick();
        await(() -> result.findViewById(R.id.mCancelSuccessGroup).getVisibility() == View.VISIBLE);
        assertNull(backend.member(PHONE));
        assertFalse(LoginSession.INSTANCE.isLoggedIn());
        assertNull(LoginSession.INSTANCE.getMember());
    }

    @Test
    public void weChatCanConfirmTheCancellation() {
        loginWithPassword(PHONE);
        backend.addWechatCode("wx-ok", PHONE);
        int id = backend.seedCancellation(PHONE, 2, "");
        UserCancelResultActivity result = open(UserCancelResultActivity.class, reviewed(id));
        wechatAnswers("wx-ok", 0);
        await(() -> result.findViewById(R.id.mCancelSuccessGroup).getVisibility() == View.VISIBLE);
        assertEquals("wx-ok", backend.request("logout/wxvalid").params.get("code"));
        assertNull(backend.member(PHONE));
    }

    private static Intent reviewed(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), UserCancelResultActivity.class)
                .putExtra("type", UserCancelResultActivity.Companion.getReviewed())
                .putExtra("id", id)
                .putExtra("from", UserCancelResultActivity.Companion.getFromMain());
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
