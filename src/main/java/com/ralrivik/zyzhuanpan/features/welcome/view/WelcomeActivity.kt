/*
 * Runs the splash flow. initData first clears device access and the stored consent when the
 * device_info_enable flag is 1. It then asks the view model to check the mode for a logged-in user
 * and to initialise the app, showing the privacy dialog first unless consent was stored. Two
 * LiveData observers pick the next screen: recordStatus opens the account-cancellation result
 * screen for statuses 0 and 2, and initSuccess opens the main screen. Each of these three routes
 * finishes the welcome activity after starting the next screen.
 */
package com.ralrivik.zyzhuanpan.features.welcome.view

import androidx.lifecycle.ViewModelProvider
import app.ui.binding.WelcomeBinding
import app.privacy.dialog.PrivacyDialog
import app.ui.utils.createIntent
import app.user.session.LoginSession
import com.orhanobut.hawk.Hawk
import com.fensalia.cancelaccount.view.UserCancelResultActivity
import com.prinorio.lb_common.LbCommon
import com.prinorio.lb_common.base.BaseVActivity
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.home.view.MainActivity
import com.ralrivik.zyzhuanpan.features.welcome.viewmodel.WelcomeViewModel

class WelcomeActivity : BaseVActivity<WelcomeBinding>() {
    private lateinit var mVm: WelcomeViewModel
    private var cancelStatus = 0
    private var cancelResultReady = false
    private var splashReady = false
    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    /**
     * The rules_show flag skips the dialog on later launches. Otherwise appInit runs only after
     * the user accepts, and accepting also stores the flag.
     */
    private fun checkRules() {
        if (Hawk.get("rules_show", false)) {
            mVm.appInit()
        } else {
            PrivacyDialog(this) {
                Hawk.put("rules_show", true)
                mVm.appInit()
            }.show()
        }
    }

    // Withdraws device access and resets the rules consent when flagged, then continues.
    private fun checkDeviceInfo(block: () -> Unit) {
        // An absent key yields 0, so nothing is reset. A value of 1 is used once, because 0 is
        // written back. Clearing rules_show here makes checkRules show the dialog again in the
        // same run.
        val enable: Int? = Hawk.get("device_info_enable", 0)
        if (enable != null && enable == 1) {
            LbCommon.setAllowDevice(false)
            Hawk.put("rules_show", false)
            Hawk.put("device_info_enable", 0)
        }
        block()
    }

    private fun navigateToMain() {
        startActivity(createIntent(this, MainActivity::class.java))
        finish()
    }

    private fun navigateToCancelResult(status: Int) {
        if (!cancelResultReady) return
        // Status 0 opens the result screen as review pending and 2 as reviewed, both with the
        // record id. Any other status leaves the user on this screen.
        when (status) {
            0 -> {
                startActivity(
                    createIntent(
                        this, UserCancelResultActivity::class.java,
                        "type" to UserCancelResultActivity.getReviewPending(),
                        "id" to mVm.recordId.value,
                        "from" to UserCancelResultActivity.getFromWelcome()
                    )
                )
                finish()
            }

            2 -> {
                startActivity(
                    createIntent(
                        this, UserCancelResultActivity::class.java,
                        "type" to UserCancelResultActivity.getReviewed(),
                        "id" to mVm.recordId.value,
                        "from" to UserCancelResultActivity.getFromWelcome()
                    )
                )
                finish()
            }
        }
    }

    override fun setupViewModel() {
        setTheme(R.style.Theme_ZyZhuanPan)
        mVm = ViewModelProvider(this).get(WelcomeViewModel::class.java)
        initViewModeData(mVm)
    }

    override fun initData() {

        checkDeviceInfo {
            if (LoginSession.isLoggedIn()) {
                mVm.checkMode()
            }
            checkRules()
        }
    }

    override fun listener() {
        // cancelResultReady is set just before the call, so the guard in navigateToCancelResult
        // passes for every emitted status.
        mVm.recordStatus.observe(this) {
            cancelStatus = it
            cancelResultReady = true
            navigateToCancelResult(cancelStatus)
        }

        mVm.initSuccess.observe(this) {
            splashReady = true
            navigateToMain()
        }
    }
}
