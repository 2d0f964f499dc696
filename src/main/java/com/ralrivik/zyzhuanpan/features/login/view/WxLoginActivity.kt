/*
 * Shows a login screen that starts a WeChat sign-in only once the agreement box is ticked, and
 * also links to phone-code and password login. initData reads a server switch into tipsType and
 * builds the clickable agreement text, while listener wires the buttons. Tapping WeChat login with
 * the box unticked either fades in a hint that a CountDownTimer fades out again, or opens
 * AgreementDialog, whose confirmation ticks the box and re-clicks the button. The WeChat answer
 * comes back as a LoginEvent, and onEvent exchanges the stored code for a login and closes the
 * screen on success.
 */
package com.ralrivik.zyzhuanpan.features.login.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.event.LoginEvent
import app.startup.permission.StartupHelper
import app.agreement.dialog.AgreementDialog
import app.user.session.LoginSession
import app.ui.utils.createIntent
import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.base.BaseActivity
import com.prinorio.lb_common.utils.SpanUtils
import com.prinorio.lb_common.utils.ToastUtils
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.login.api.LoginNetHelper
import com.ralrivik.zyzhuanpan.features.web.WebViewActivity
import com.ralrivik.zyzhuanpan.net.CommonNet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WxLoginActivity : BaseActivity() {

    private var tipsType = 0 // 0 时显示协议提示，其他值弹出协议对话框
    /**
     * Holds the one pending hint timer so a repeated tap can cancel it, and is null when no
     * countdown is running.
     */
    private var hintsTimer: CountDownTimer? = null

    override fun setLayoutView() {
        setContentView(R.layout.activity_wx_login)
    }

    override fun initData() {
        // 服务器获取未勾选协议时的提示方式
        CommonNet.observe("login_unselected_agreement_tips_type") {
            // An empty value keeps the default 0, so the fading hint is used.
            if (!TextUtils.isEmpty(it)) {
                tipsType = it.toInt()
            }
        }
        // When no "mode" is stored, the default "DeBug" matches, so the password-login entry is
        // shown.
        if (Hawk.get("mode", "DeBug") == "DeBug") {
            findViewById<TextView>(R.id.tvAccountLogin).visibility = View.VISIBLE
        }
        // Without LinkMovementMethod the ClickableSpans below receive no taps.
        findViewById<TextView>(R.id.tvAgreement).movementMethod = LinkMovementMethod.getInstance()
        // Each setClickSpan applies to the text appended just before it, so only the two agreement
        // titles are links and the joining word stays plain.
        findViewById<TextView>(R.id.tvAgreement).text = SpanUtils()
            .append(mContext.getString(R.string.ysxy))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.start(mContext, mContext.getString(R.string.ysxy), "http://docs.example/privacy.html")
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    // Links are drawn white with no underline, overriding the default link style.
                    textPaint.color = Color.parseColor("#ffffff")
                    textPaint.isUnderlineText = false
                }
            })
            .append(mContext.getString(R.string.and))
            .append(mContext.getString(R.string.fwxy))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.start(mContext, mContext.getString(R.string.fwxy), "http://docs.example/terms.html")
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.color = Color.parseColor("#ffffff")
                    textPaint.isUnderlineText = false
                }
            })
            .create()
    }

    override fun listener() {
        findViewById<ImageView>(R.id.llWxLogin).setOnClickListener {
            // With the box ticked, the permission check runs before the auth request.
            if (findViewById<CheckBox>(R.id.cb).isChecked) {
                StartupHelper
                    .checkPermissionOrPrompt(this@WxLoginActivity) { status ->
                        when (status) {
                            0 -> {
                                LoginNetHelper.sendWxAuth()
                            }
                            1 -> ToastUtils.showToast(getString(R.string.auth_error_storage))
                            2 -> ToastUtils.showToast(getString(R.string.auth_error_network))
                            else -> {}
                        }
                        // For statuses other than 0, the auth request is sent here after any
                        // toast, so it goes out for every status.
                        if (status != 0) {
                            LoginNetHelper.sendWxAuth()
                        }
                    }
            } else {
                // An unticked box never starts WeChat auth here; the user must accept first.
                checkAgreementThenLogin()
            }
        }

        findViewById<ImageView>(R.id.tvPhoneLogin).setOnClickListener {
            this.startActivity(createIntent(this, SendCodeActivity::class.java))
        }

        findViewById<TextView>(R.id.tvAccountLogin).setOnClickListener {
            this.startActivity(createIntent(this, LoginByPasswordActivity::class.java))
        }

    }

    /**
     * tipsType 0 shows the inline hint; any other value, such as 1, opens the dialog instead.
     */
    private fun checkAgreementThenLogin() {
        if (tipsType == 0) {
            showAgreementHints()
            startHintsCountdown()
        } else {
            val agreeDialog = AgreementDialog(mContext)
            // Confirming the dialog continues straight into the login flow, with no second tap
            // needed.
            agreeDialog.setListener { autoConfirmWxLogin() }
            agreeDialog.show()
        }
    }

    private fun autoConfirmWxLogin() {
        findViewById<CheckBox>(R.id.cb).isChecked = true
        // The box is ticked first, so the simulated click takes the ticked branch of the click
        // listener.
        findViewById<ImageView>(R.id.llWxLogin).performClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ui: LoginEvent) {
        val message = ui.message
        // While a member is logged in, WeChat's answer belongs to a binding (after an SMS login
        // over this screen), not to a sign-in.
        if (TextUtils.equals(message, "wx_login_success") && !LoginSession.isLoggedIn()) {
            val wxCode = Hawk.get("wx_code", "")
            LoginNetHelper.wxLogin(wxCode) { success: Boolean, msg: String ->
                ToastUtils.showToast(msg)
                if (success) {
                    // Posting login_success lets other screens listening for LoginEvent react, and
                    // this screen also finishes itself through its own handler.
                    EventBus.getDefault().post(LoginEvent("login_success"))
                    closeActivity()
                }
            }
        } else if (TextUtils.equals(message, "login_success")) {
            // Closes this screen when a login has finished, including logins completed elsewhere.
            finish()
        }
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * The group is made visible before its views fade from 0 to 1 over 500 ms.
     */
    private fun showAgreementHints() {
        val agreementGroup = findViewById<Group>(R.id.agreementGroup)
        agreementGroup.visibility = View.VISIBLE

        // 显示下拉箭头动画
        val arrowAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBottomArrow), View.ALPHA, 0f, 1f)
        arrowAnimator.duration = 500
        arrowAnimator.start()

        // 显示文字渐显动画
        val tipsAnimator = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvAgreementTips), View.ALPHA, 0f, 1f)
        tipsAnimator.duration = 500
        tipsAnimator.start()
    }

    private fun fadeOutHints() {
        // 隐藏下拉箭头动画
        val arrowAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBottomArrow), View.ALPHA, 1f, 0f)
        arrowAnimator.duration = 1000
        arrowAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The group is hidden only after the 1000 ms arrow fade ends, so the text fades out
            // before the hint disappears.
            override fun onAnimationEnd(animation: Animator) {
                val agreementGroup = findViewById<Group>(R.id.agreementGroup)
                agreementGroup.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        arrowAnimator.start()

        // 隐藏文字渐出动画
        val tipsAnimator = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tvAgreementTips), View.ALPHA, 1f, 0f)
        tipsAnimator.duration = 1000
        tipsAnimator.start()
    }

    private fun startHintsCountdown() {
        // The previous click's timer is only cancelled, so the hint just shown stays; the new
        // 3.5 s timer then starts over instead of stacking a second fade.
        if (hintsTimer != null) {
            hintsTimer!!.cancel()
            hintsTimer = null
        }

        // 创建新的 CountDownTimer
        hintsTimer = object : CountDownTimer(3500, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 每秒更新时触发
            }

            // onTick does nothing, so only onFinish matters and the 1000 ms tick interval has no
            // visible effect.
            override fun onFinish() {
                // 计时结束，隐藏协议提示
                fadeOutHints()
            }
        }

        // 启动计时器
        hintsTimer!!.start()
    }
}
