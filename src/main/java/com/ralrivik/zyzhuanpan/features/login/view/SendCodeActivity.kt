/*
 * Runs the screen that sends a login verification code and reminds the user to accept the
 * agreements. initData reads the "login_unselected_agreement_tips_type" config, which chooses how
 * the reminder appears. setupViewModel creates the LoginViewModel, and listener observes its
 * codeSent, deviceBlocked and agreementDenied values. A deviceBlocked emission passes through
 * StartupHelper.checkPermissionOrPrompt and, on result 0, asks the view model to send the code;
 * codeSent then opens CodeLoginActivity with the phone and closes this screen. agreementDenied
 * shows either a fading inline tip ended by a timer or an AgreementDialog, rate-limited through
 * lastSendTime.
 */
package com.ralrivik.zyzhuanpan.features.login.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.RegisterBinding
import app.ui.utils.createIntent
import app.startup.permission.StartupHelper
import app.agreement.dialog.AgreementDialog
import com.prinorio.lb_common.base.BaseVActivity
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.login.viewmodel.LoginViewModel
import com.ralrivik.zyzhuanpan.features.web.WebViewActivity
import com.ralrivik.zyzhuanpan.net.CommonNet

class SendCodeActivity : BaseVActivity<RegisterBinding>() {

    /**
     * Kept so a later reminder can cancel the running timer before starting its own.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Epoch milliseconds of the last reminder shown; starting at 0 makes the first reminder always
     * pass the 4000 ms check.
     */
    private var lastSendTime = 0L

    private lateinit var mVm: LoginViewModel
    override fun getLayoutId(): Int {
        return R.layout.activity_send_code
    }

    override fun initData() {
        CommonNet.initConfig("login_unselected_agreement_tips_type") {
            // Null or empty config keeps the default 0; non-numeric text makes toInt throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(it)) {
                agreementTipsType = it.toInt()
            }
        }
    }

    override fun setupViewModel() {
        mVm = ViewModelProvider(this).get(
            LoginViewModel::class.java
        )
        initViewModeData(mVm)
        vdBinding!!.setViewModel(mVm)
    }

    override fun listener() {
        mVm.codeSent.observe(this) {
            navigateToCodeLogin(it)
        }
        mVm.deviceBlocked.observe(this) {
            onDeviceBlocked(it)
        }
        mVm.agreementDenied.observe(this) {
            onAgreementDenied(it)
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackClick(it)
        }
        findViewById<TextView>(R.id.tvPrivacyAgreement).setOnClickListener {
            onPrivacyAgreementClick(it)
        }
        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener {
            onUserAgreementClick(it)
        }
    }

    private fun onUserAgreementClick(view: View) {
        WebViewActivity.start(
            this, getString(R.string.user_agreement),
            "http://docs.example/agreement.html"
        )
    }

    private fun onPrivacyAgreementClick(view: View) {
        WebViewActivity.start(
            this, getString(R.string.privacy_agreement),
            "http://docs.example/privacy.html"
        )
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 跳转验证码登录页面
     */
    private fun navigateToCodeLogin(result: Boolean?) {
        // The phone is passed under the key "phone" and may be null if the view model holds none.
        startActivity(
            createIntent(
                this@SendCodeActivity,
                CodeLoginActivity::class.java,
                arrayOf<Pair<String, Any?>>("phone" to mVm.phone.value)
            )
        )
        // Finishing removes this screen from the back stack, so going back from the code-login
        // screen does not return here.
        finish()
    }

    /**
     * 检查通过后发送验证码
     */
    private fun onDeviceBlocked(result: Boolean?) {
        StartupHelper.checkPermissionOrPrompt(this) {
            // Any non-zero result does nothing here, with no toast, unlike the password screen.
            if (it == 0) {
                mVm.sendCode()
            }
        }
    }

    /**
     * 提示勾选协议，4 秒内不重复提示
     */
    private fun onAgreementDenied(result: Boolean?) {
        // Example: a reminder at t=10000 sets lastSendTime; a denial at 13000 (diff 3000) is
        // dropped, and one at 14500 (diff 4500) shows again.
        if (System.currentTimeMillis() - lastSendTime < 4000) {
            return
        }
        lastSendTime = System.currentTimeMillis()
        promptAgreement()
    }

    /**
     * 0 selects the inline tip; any other value selects the dialog.
     */
    private var agreementTipsType = 0

    private fun promptAgreement() {
        if (agreementTipsType == 0) {
            showAgreementTips()
            startCountDown()
        } else {
            val dialog = AgreementDialog(this)
            dialog.setListener { checkAgreementAndLogin() }
            dialog.show()
        }
    }

    private fun checkAgreementAndLogin() {
        // Ticking the box and then clicking tvLogin replays the login tap with the agreement
        // accepted.
        findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        findViewById<TextView>(R.id.tvLogin).performClick()
    }

    private fun showAgreementTips() {
        // The group must be made visible first; otherwise the alpha fade-in would run on hidden
        // views.
        findViewById<Group>(R.id.agreementGroup).visibility = View.VISIBLE
        val animator1 = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.ivBottomArrow),
            View.ALPHA, 0f, 1f
        )
        animator1.duration = 500
        animator1.start()

        val animator2 = ObjectAnimator.ofFloat(
            findViewById<TextView>(R.id.tvAgreementTips),
            View.ALPHA, 0f, 1f
        )
        animator2.duration = 500
        animator2.start()
    }

    private fun startCountDown() {
        // The old timer is only cancelled: its hide step would hide the tip just shown again.
        countDownTimer?.cancel()
        countDownTimer = null
        // Total 3500 ms; the 1000 ms ticks do nothing, so only onFinish matters. The tip starts to
        // fade out 3.5 s after it was shown.
        countDownTimer = object : CountDownTimer(3500, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                hideAgreementTips()
            }
        }
        countDownTimer?.start()
    }

    private fun hideAgreementTips() {
        val animator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.ivBottomArrow),
            View.ALPHA, 1f, 0f
        )
        animator.duration = 1000
        // The listener is only on the arrow's animator. Both fades last 1000 ms, so the group is
        // set GONE once both views reach alpha 0. The next showAgreementTips animates from 0
        // again.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                findViewById<Group>(R.id.agreementGroup).visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        animator.start()

        val animator2 = ObjectAnimator.ofFloat(
            findViewById<TextView>(R.id.tvAgreementTips),
            View.ALPHA, 1f, 0f
        )
        animator2.duration = 1000
        animator2.start()
    }

}
