/*
 * Runs the screen for requesting a login code, binding a LoginByCodeViewModel to the layout and
 * turning its LiveData into view effects: focusing the code field once a code is sent, shaking the
 * agreement icon, hiding the keyboard when sending is disabled, and checking permissions before a
 * send. EventBus CommonEvents close the screen after login or, on logout, reset the countdown and
 * open the account cancellation result screen. A config value fetched on start is stored in
 * agreementType, and the two agreement labels open web pages.
 */
package com.ralrivik.zyzhuanpan.features.login.view

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.feedback.event.CommonEvent
import app.ui.binding.LoginByCodeBaseBinding
import app.startup.permission.StartupHelper
import com.fensalia.cancelaccount.view.UserCancelResultActivity
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.base.SwipeBackActivity
import com.ralrivik.zyzhuanpan.features.login.viewmodel.LoginByCodeViewModel
import com.ralrivik.zyzhuanpan.features.web.WebViewActivity
import com.ralrivik.zyzhuanpan.net.CommonNet
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginByCodeActivity : SwipeBackActivity<LoginByCodeBaseBinding>() {

    private lateinit var mVm: LoginByCodeViewModel

    private var agreementType = 0

    override fun getLayoutId(): Int = R.layout.activity_login_by_code

    override fun initData() {
        CommonNet.fetchConfig("login_unselected_agreement_tips_type") { result ->
            if (!TextUtils.isEmpty(result)) {
                // An empty result leaves agreementType at 0.
                agreementType = result.toInt()
            }
        }
    }

    override fun listener() {
        mVm.codeSent.observe(this) {
            findViewById<EditText>(R.id.etTitle).requestFocus()
        }

        mVm.showRegisterHint.observe(this) {
            if (it) {
                shakeView(findViewById<ImageView>(R.id.ivAgree))
            }
        }

        mVm.sendCodeEnabled.observe(this) {
            if (!it) {
                hideKeyboard(this, findViewById<EditText>(R.id.etTitle))
            }
        }

        mVm.showDeviceNotice.observe(this) {
            onDeviceNotice()
        }

        findViewById<TextView>(R.id.tvPrivacyAgreement).setOnClickListener {
            openPrivacyAgreement()
        }
        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener {
            openUserAgreement()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ui: CommonEvent) {
        if (ui.type == "login_success") {
            finish()
        }

        if (ui.type == "logout") {
            mVm.resetCountdown()
            val intent = Intent(this, UserCancelResultActivity::class.java)
            intent.putExtra("type", UserCancelResultActivity.getReviewPending())
            // Logout events must carry an Int in data; the cast throws for any other value,
            // including null.
            intent.putExtra("id", ui.data as Int)
            intent.putExtra("from", UserCancelResultActivity.getFromWelcome())
            startActivity(intent)
        }
    }

    override fun setupViewModel() {
        mVm = ViewModelProvider(this).get(LoginByCodeViewModel::class.java)
        initViewModeData(mVm)
        vdBinding!!.setViewModel(mVm)
    }

    fun shakeView(targetView: View) {
        // Moves the view vertically through offsets that fall from 13 to 7 to 3 pixels and back to
        // 0, giving a shake that fades out.
        val animator = ObjectAnimator.ofFloat(
            targetView, "translationY",
            0f,
            13f,
            -13f,
            13f,
            -13f,
            7f,
            -7f,
            3f,
            -3f, 0f
        )
        animator.setDuration(200)
        // Two repeats after the first run give three plays, 3 × 200 ms = 600 ms in all.
        animator.repeatCount = 2
        animator.repeatMode = ObjectAnimator.RESTART
        animator.start()
    }

    private fun onDeviceNotice() {
        StartupHelper.checkPermissionOrPrompt(this) { callback ->
            if (callback == 0) {
                mVm.sendCode()
            }
        }
    }

    private fun openPrivacyAgreement() {
        val title = getString(R.string.privacy_agreement)
        WebViewActivity.start(this, title, "http://agreement.example/ysz-zyzp.html")
    }

    private fun openUserAgreement() {
        val title = getString(R.string.user_agreement)
        WebViewActivity.start(this, title, "http://agreement.example/zcxy-zyzp.html")
    }

    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the given view's window token, so the view must be attached to a window for the
        // keyboard to hide.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
