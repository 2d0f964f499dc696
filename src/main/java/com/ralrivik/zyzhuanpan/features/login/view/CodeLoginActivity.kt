/*
 * Drives the screen where the user enters a code sent to the phone number from the intent, binding
 * a LoginViewModel and reacting to its LiveData. Each sent code restarts a 60-second resend
 * countdown. A finished login registers the user with analytics and push, then closes the screen.
 * A registration result opens a WeChat dialog, and binding continues through an EventBus
 * LoginEvent that hands the stored WeChat code to the view model; a successful bind marks the
 * session and closes the screen the same way. Back and the back icon both open a quit prompt.
 */
package com.ralrivik.zyzhuanpan.features.login.view

import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.LoginBinding
import app.event.LoginEvent
import app.user.session.LoginSession
import app.agreement.dialog.WeChatLoginDialog
import app.ui.dialog.message.MessageDialog
import com.orhanobut.hawk.Hawk
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import com.prinorio.lb_common.LbCommon
import com.prinorio.lb_common.base.BaseVActivity
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.login.api.LoginNetHelper
import com.ralrivik.zyzhuanpan.features.login.viewmodel.LoginViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CodeLoginActivity : BaseVActivity<LoginBinding>() {

    private var wxDialog: WeChatLoginDialog? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Assigned in setupViewModel; listener and initData read it, and lateinit throws if either
     * runs first.
     */
    lateinit var mVm: LoginViewModel

    override fun getLayoutId(): Int = R.layout.activity_code_login

    override fun listener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { showQuitDialog() }

        mVm.loginSuccess.observe(this) {
            onLoginSuccess()
        }

        mVm.codeSent.observe(this) {
            startCountdown()
        }

        mVm.registerResult.observe(this) {
            showWxDialog()
        }

        mVm.wxBindResult.observe(this) {
            // Only a true result completes the login; false leaves the WeChat dialog open.
            if (it) onWxBound()
        }
    }

    override fun onBackPressed() {
        showQuitDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(uiRefresh: LoginEvent) {
        if (uiRefresh.message == "wx_login_success") {
            // The code comes from Hawk storage under wx_code rather than from the event.
            val code = Hawk.get<String>("wx_code", "")
            mVm.wxBind(code)
        }
    }

    override fun initData() {
        val phone = intent.getStringExtra("phone")
        mVm.phone.value = phone
        mVm.agreed.value = true

        val tvTips = findViewById<TextView>(R.id.tvTips)
        tvTips.text = getString(R.string.code_sent_tip, phone)

        // Starts the countdown on opening, so the resend button is locked before any codeSent
        // update.
        startCountdown()
    }

    override fun setupViewModel() {
        mVm = ViewModelProvider(this).get(LoginViewModel::class.java)
        initViewModeData(mVm)
        vdBinding!!.setViewModel(mVm)
    }

    private fun onLoginSuccess() {
        MobclickAgent.onProfileSignIn(LbCommon.getUserId())
        // The alias result callback is ignored; the login finishes whether or not setting the
        // alias succeeds.
        PushAgent.getInstance(this).setAlias(LbCommon.getUserId(), "xy") { _, _ -> }

        finishLogin()
    }

    private fun onWxBound() {
        wxDialog?.cancel()

        // Throws if no member is stored. The changed wxStatus is written back so the session keeps
        // it; "yes" is what the server and the user info screen call bound.
        val session = LoginSession.getMember()!!
        session.wxStatus = "yes"
        LoginSession.setMember(session)

        MobclickAgent.onProfileSignIn(LbCommon.getUserId())
        PushAgent.getInstance(this).setAlias(LbCommon.getUserId(), "xy") { _, _ -> }
        finishLogin()
    }

    private fun finishLogin() {
        // Every successful path (login, bind, or the WeChat dialog's second callback) ends here
        // and posts this event before closing the screen.
        EventBus.getDefault().post(LoginEvent("login_success"))
        finish()
    }

    private fun showWxDialog() {
        // The first callback starts WeChat authorization; the second completes the login without
        // binding WeChat.
        wxDialog = WeChatLoginDialog(this, { LoginNetHelper.sendWxAuth() }) {
            finishLogin()
        }
        wxDialog!!.show()
    }

    private fun showQuitDialog() {
        val dialog = MessageDialog(this)
        dialog.setContent(getString(R.string.login_quit_tips_txt))
        // Only the exit button closes the screen; the wait button is given no action.
        dialog.setCancel(getString(R.string.login_quit_tips_exit)) {
            finish()
        }
        dialog.setConfirm(getString(R.string.login_quit_tips_wait), null)
        dialog.show()
    }

    private fun startCountdown() {
        // Runs 60 000 ms with 1000 ms ticks, showing whole seconds left (for example 59 999 ms
        // shows "59s"). A new call replaces the running timer.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val tv = findViewById<TextView>(R.id.tvCode)
                // Disabled again on every tick, so the code button stays locked until onFinish
                // re-enables it.
                tv.isEnabled = false
                tv.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                val tv = findViewById<TextView>(R.id.tvCode)
                tv.isEnabled = true
                tv.text = getString(R.string.login_code)
            }
        }.start()
    }

    override fun onDestroy() {
        // Stops ticks that would otherwise keep updating views after the activity is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
