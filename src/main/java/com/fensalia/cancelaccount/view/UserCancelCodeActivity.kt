/*
 * Lets the user confirm the logged-in phone number, request a cancellation code and submit it. The
 * mValid button is two-step by its label: first it checks the typed number against the logged-in
 * member's phone, sends a code and relabels itself. After that, each tap submits the entered code.
 * Sending and submitting go through the ViewModel with callbacks that close the progress dialog. A
 * successful send starts a 60-second countdown on mCode, which doubles as a resend link. Both
 * buttons drop taps within 2000 ms of the last accepted one.
 */
package com.fensalia.cancelaccount.view

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import app.cancelaccount.storage.LoginStore
import app.ui.utils.createIntent
import app.feedback.event.CommonEvent

import com.fensalia.cancelaccount.R
import com.fensalia.cancelaccount.viewmodel.AccountCancellationViewModel
import com.prinorio.lb_common.base.BaseActivity

import kotlinx.android.synthetic.main.activity_user_cancel_code.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 输入注销验证码
 */
class UserCancelCodeActivity : BaseActivity() {


    //两秒定时器
    private var lastValidTime: Long = 0
    /**
     * Time of the last accepted mValid tap; taps within 2000 ms of it are dropped.
     */
    private var lastSendTime: Long = 0
    /**
     * Filled from the logged-in member on the first accepted mValid tap; later sends and submits
     * compare the typed number with it.
     */
    private var phone = ""
    private lateinit var mVm: AccountCancellationViewModel
    override fun setLayoutView() {
        setContentView(R.layout.activity_user_cancel_code)
    }

    override fun initData() {
        // Same ViewModel class as the previous screen, but a separate instance owned by this
        // activity.
        mVm = ViewModelProvider(this)[AccountCancellationViewModel::class.java]
    }

    override fun listener() {
        includeTitleLayout.findViewById<TextView>(R.id.includeTitle).text = "注销账号"
        includeTitleLayout.findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        mCode.setOnClickListener {
            // Debounce example: a tap at 5000 ms is accepted, one at 6500 ms is dropped (1500 <
            // 2000), and one at 7100 ms is accepted.
            if (System.currentTimeMillis() - lastValidTime < 2000) {
                return@setOnClickListener
            }
            lastValidTime = System.currentTimeMillis()
            sendCode()
        }

        mValid.setOnClickListener {
            // Uses its own timestamp, so mCode and mValid are throttled independently.
            if (System.currentTimeMillis() - lastSendTime < 2000) {
                return@setOnClickListener
            }
            lastSendTime = System.currentTimeMillis()
            if (mValid.text == "获取验证码") {
                // No member or no phone stops here with a re-login tip, and no code is sent.
                val member = LoginStore.getMember()
                if (member == null) {
                    showTips("登录异常，请重新登录")
                    return@setOnClickListener
                }
                phone = member.phone
                if (TextUtils.isEmpty(phone)) {
                    showTips("登录异常，请重新登录")
                    return@setOnClickListener
                }
                // The trimmed input must match the stored phone exactly.
                if (mEtPhone.text.toString().trim() != phone) {
                    showTips("您输入的号码不是当前登录的号码")
                    return@setOnClickListener
                }
                sendCode()
                // Relabelled right after the request starts, before its result is known, so the
                // next tap submits a code.
                mValid.text = "校验"
                return@setOnClickListener
            }
            if (mValid.text == "校验") {
                submitCode()
            }

        }
    }


    /**
     * 校验验证码
     */
    private fun submitCode() {
        // Trimmed, so whitespace-only input counts as empty.
        val code = mEditCode.text.toString().trim();
        if (TextUtils.isEmpty(code)) {
            showTips("验证码不能为空");
            return
        }
        // Checked again because the phone field can still be edited after the code was sent.
        if (mEtPhone.text.toString().trim() != phone) {
            showTips("您输入的号码不是当前登录的号码")
            return
        }
        // Blocks repeat submits while the request runs; the callback re-enables the button on
        // success and failure alike.
        mValid.isEnabled = false
        showNetDialog()
        mVm.verifyCode(code) { isSuccess, _, msg ->
            mValid.isEnabled = true

            dismissNetDialog()
            if (isSuccess) {
                startCancelReasonActivity()
            } else {
                showTips(msg)
            }
        }

    }

    private fun sendCode() {
        // Made visible before the phone check, so the link shows even when the check fails.
        mCode.visibility = View.VISIBLE
        if (mEtPhone.text.toString().trim() != phone) {
            showTips("您输入的号码不是当前登录的号码")
            return
        }
        showNetDialog()
        mVm.sendVerifyCode { isSuccess, msg ->
            dismissNetDialog()
            if (isSuccess) {
                // The countdown starts only on success; on failure mCode is relabelled so the user
                // can retry at once.
                countDownTimer.start()
            } else {
                mCode.text = "重新获取"
                showTips(msg)
            }
        }
    }

    /**
     * 开启注销原因填写页面
     */
    private fun startCancelReasonActivity() {
        startActivity(createIntent(this, UserCancelReasonActivity::class.java))
    }

    /**
     * Closes this screen on the same event type the conditions screen handles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonEvent) {
        when (event.type) {
            "FINISH_MAIN_ACTIVITY" -> finish()
        }
    }

    /*
发送验证码计时器
*/
    private val countDownTimer: CountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        // Shows whole seconds left, for example 42800 ms gives "42秒", and keeps mCode disabled
        // while counting.
        override fun onTick(millisUntilFinished: Long) {
            mCode.isEnabled = false
            mCode.text = "${millisUntilFinished / 1000}秒"
        }

        // Re-enables mCode so a new code can be requested.
        override fun onFinish() {
            mCode.isEnabled = true
            mCode.text = "重新获取"
        }
    }

    override fun onDestroy() {
        // Stops pending ticks so the timer no longer updates views after the activity is gone.
        countDownTimer.cancel()
        super.onDestroy()
    }

}
