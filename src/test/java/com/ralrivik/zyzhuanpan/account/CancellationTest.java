/*
 * Walks account cancellation end to end against the backend. The main flow runs from the
 * conditions screen through an SMS identity check and a reason choice to the pending result
 * screen, and then gets the account back. Other tests cover a later app start that finds a seeded
 * record and confirms, confirming through WeChat instead, and a repeated failing submit. Screens
 * are reached by following the intents each one starts. The backend's recorded requests, SMS and
 * cancellation records show what the app sent.
 */
package com.ralrivik.zyzhuanpan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.user.session.LoginSession;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalia.cancelaccount.view.AccountCancellationActivity;
import com.fensalia.cancelaccount.view.UserCancelCodeActivity;
import com.fensalia.cancelaccount.view.UserCancelReasonActivity;
import com.fensalia.cancelaccount.view.UserCancelResultActivity;
import com.orhanobut.hawk.Hawk;
import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.features.welcome.view.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CancellationTest extends AccountTest {
    private static final String PHONE = "13800001111";

    @Test
    public void conditionsSmsCheckReasonPendingResultThenRecover() throws Exception {
        loginWithPassword(PHONE);
        AccountCancellationActivity conditions = open(AccountCancellationActivity.class, new Intent());
        // The latest dialog, shown when the screen opens, is confirmed before the apply button is
        // tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        TextView apply = conditions.findViewById(R.id.mBtnLogOff);
        apply.performClick();
        // the server lists the unmet condition: shown failed, and the button now leads to the check
        await(() -> "立即验证".equals(apply.getText().toString()));
        assertEquals(conditions.getString(R.string.account_cancellation_tips_title2), text(conditions, R.id.ivTitle));
        RecyclerView list = conditions.findViewById(R.id.mList);
        // The list has no real window to lay it out, so it is measured and laid out at 1000x1000
        // px to create its row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        // The server reports one unmet condition, which gives one row.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView row = list.getChildAt(0).findViewById(R.id.mTitle);
        assertEquals("身份验证", row.getText().toString());
        assertEquals(Color.parseColor("#FF6C6C"), row.getCurrentTextColor());
        apply.performClick();

        UserCancelCodeActivity code = follow(conditions, UserCancelCodeActivity.class);
        type(code, R.id.mEtPhone, "13900002222");
        code.findViewById(R.id.mValid).performClick();
        // A number that differs from the logged-in phone is refused on the device, so no validcode
        // request ever reaches the backend.
        assertEquals("您输入的号码不是当前登录的号码", ShadowToast.getTextOfLatestToast());
        assertNull(backend.request("logout/validcode"));

        Thread.sleep(2100); // the button ignores taps within 2 s
        type(code, R.id.mEtPhone, PHONE);
        code.findViewById(R.id.mValid).performClick();
        // The backend records the code it sent, and the test types that code in.
        await(() -> backend.lastSms(PHONE) != null);
        type(code, R.id.mEditCode, backend.lastSms(PHONE));
        Thread.sleep(2100);
        code.findViewById(R.id.mValid).performClick();
        // peek leaves the intent in the queue, so follow can still take it.
        await(() -> shadowOf(code).peekNextStartedActivity() != null);

        UserCancelReasonActivity reason = follow(code, UserCancelReasonActivity.class);
        ((RadioGroup) reason.findViewById(R.id.mRGReason)).check(R.id.mRb1);
        reason.findViewById(R.id.mConfirm).performClick();
        await(reason::isFinishing);
        // Choosing mRb1 submits the reason text the backend stored on the first record.
        assertEquals("不想用了", backend.cancellations().get(0).msg);
        // A successful submit finishes the whole chain of cancellation screens, not only the
        // reason screen.
        assertTrue(code.isFinishing() && conditions.isFinishing());

        UserCancelResultActivity result = follow(reason, UserCancelResultActivity.class);
        // The result screen gets the backend record's id through the "id" extra; 0 means the extra
        // was missing.
        assertEquals(backend.cancellations().get(0).id, result.getIntent().getIntExtra("id", 0));
        assertEquals(View.VISIBLE, result.findViewById(R.id.mReviewPendingGroup).getVisibility());
        result.findViewById(R.id.mReviewPendingGetBack).performClick();
        await(() -> result.findViewById(R.id.mGetBackGroup).getVisibility() == View.VISIBLE);
        // Getting the account back deletes the record on the server and leaves the session logged
        // in.
        assertTrue(backend.cancellations().isEmpty());
        assertTrue(LoginSession.INSTANCE.isLoggedIn());
    }

    @Test
    public void aLaterStartWithAReviewedRecordLeadsToConfirmAndLogsOutAtOnce() {
        loginWithPassword(PHONE);
        int id = backend.seedCancellation(PHONE, 2, "");
        Hawk.put("rules_show", true);
        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
        // The welcome screen starts the result screen only after a backend reply, hence the wait.
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        UserCancelResultActivity result = follow(welcome, UserCancelResultActivity.class);
        assertEquals(id, result.getIntent().getIntExtra("id", 0));
        assertEquals(View.VISIBLE, result.findViewById(R.id.mReviewedGroup).getVisibility());
        result.findViewById(R.id.mReviewedConfirmToCancel).performClick();
        await(() -> result.findViewById(R.id.mCancelSuccessGroup).getVisibility() == View.VISIBLE);
        // Confirming removes the member on the server and clears the local session right away.
        assertNull(backend.member(PHONE));
        assertFalse(LoginSession.INSTANCE.isLoggedIn());
        assertNull(LoginSession.INSTANCE.getMember());
    }

    @Test
    public void weChatCanConfirmTheCancellation() {
        loginWithPassword(PHONE);
        backend.addWechatCode("wx-ok", PHONE);
        int id = backend.seedCancellation(PHONE, 2, "");
        // Opens the result screen directly with the extras that reviewed() builds, instead of
        // going through welcome.
        UserCancelResultActivity result = open(UserCancelResultActivity.class, reviewed(id));
        wechatAnswers("wx-ok", 0);
        await(() -> result.findViewById(R.id.mCancelSuccessGroup).getVisibility() == View.VISIBLE);
        // The code WeChat returned is forwarded as the "code" parameter of logout/wxvalid.
        assertEquals("wx-ok", backend.request("logout/wxvalid").params.get("code"));
        assertNull(backend.member(PHONE));
    }

    @Test
    public void aSecondSubmitJustAfterAFailedOneLeavesNoLoadingDialog() {
        // No login happens here, so the session stays logged out and the submit is refused.
        UserCancelReasonActivity reason = open(UserCancelReasonActivity.class, new Intent());
        ((RadioGroup) reason.findViewById(R.id.mRGReason)).check(R.id.mRb1);
        reason.findViewById(R.id.mConfirm).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // logged out: the server refuses
        reason.findViewById(R.id.mConfirm).performClick();
        // A second click right after the failure must not leave the latest dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static Intent reviewed(int id) {
        // Type, record id and origin are the values read from the activity's companion, as the app
        // would pass them.
        return new Intent(RuntimeEnvironment.getApplication(), UserCancelResultActivity.class)
                .putExtra("type", UserCancelResultActivity.Companion.getReviewed())
                .putExtra("id", id)
                .putExtra("from", UserCancelResultActivity.Companion.getFromMain());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
