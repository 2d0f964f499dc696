/*
 * Drives the password-login screen. setupViewModel creates the LoginViewModel, binds it to the
 * layout and passes it to initViewModeData. listener then wires the back button and the two
 * agreement links, and observes deviceBlocked. Each deviceBlocked emission goes through
 * StartupHelper.checkPermissionOrPrompt, and only a result of 0 reaches mVm.onLoginClick. The
 * screen closes itself when a LoginEvent with message "login_success" arrives.
 */
package com.ralrivik.zyzhuanpan.features.login.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.LoginByPasswordBaseBinding
import app.event.LoginEvent
import app.startup.permission.StartupHelper
import com.prinorio.lb_common.base.BaseVActivity
import com.prinorio.lb_common.utils.ToastUtils
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.login.viewmodel.LoginViewModel
import com.ralrivik.zyzhuanpan.features.web.WebViewActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginByPasswordActivity : BaseVActivity<LoginByPasswordBaseBinding>() {

    /**
     * Assigned only in setupViewModel, so listener, which reads it, depends on setupViewModel
     * having run first; an earlier read throws UninitializedPropertyAccessException.
     */
    private lateinit var mVm: LoginViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_login_by_password
    }

    override fun initData() {
    }

    override fun setupViewModel() {
        // ViewModelProvider(this) scopes the view model to this activity, so the same instance is
        // returned across configuration changes.
        mVm = ViewModelProvider(this).get(LoginViewModel::class.java)
        // The !! throws if the binding has not been created yet.
        vdBinding!!.setViewModel(mVm)
        initViewModeData(mVm)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onPrivacyAgreementClick(view: View) {
        WebViewActivity.start(
            this, getString(R.string.privacy_agreement),
            "http://docs.example/privacy.html"
        )
    }

    private fun onUserAgreementClick(view: View) {
        WebViewActivity.start(
            this, getString(R.string.user_agreement),
            "http://docs.example/agreement.html"
        )
    }

    override fun listener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackClick(it)
        }
        findViewById<TextView>(R.id.tvPrivacyAgreement).setOnClickListener {
            onPrivacyAgreementClick(it)
        }
        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener {
            onUserAgreementClick(it)
        }
        // Observing with this activity as owner means emissions are delivered only while it is at
        // least started.
        mVm.deviceBlocked.observe(this) {
            onDeviceBlocked(it)
        }
    }

    private fun onDeviceBlocked(blocked: Boolean?) {
        // Result 0 logs in, 1 and 2 show different denial toasts, and any other value is ignored.
        StartupHelper.checkPermissionOrPrompt(this) {
            when (it) {
                0 -> mVm.onLoginClick()
                1 -> ToastUtils.showToast(getString(R.string.manual_denied_read_phone))
                2 -> ToastUtils.showToast(getString(R.string.denied_read_phone))
                else -> {}
            }
        }
    }

    /**
     * Runs on the main thread, so finish() is called from the UI thread; any other message leaves
     * the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ui: LoginEvent) {
        if (ui.message == "login_success") {
            finish()
        }
    }

}
