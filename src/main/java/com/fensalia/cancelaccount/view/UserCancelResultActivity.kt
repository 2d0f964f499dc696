/*
 * Shows the outcome of an account-cancellation request and lets the user act on it.
 * readIntentExtras runs from setLayoutView once the layout exists. It reads the state ("type"),
 * the request id and where the flow came from ("from"), and for a known state makes one of four
 * view groups visible. The buttons share one two-second click window and either leave via
 * handleResultAction, ask the view model to restore the account, or confirm cancellation.
 * Successful replies and a "wx_login_success" login event switch the visible group, and login
 * state is cleared whenever the account ends up cancelled. Back and home navigation reopen the
 * main or welcome screen chosen by fromType.
 */
package com.fensalia.cancelaccount.view

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.event.LoginEvent
import app.feedback.event.CommonEvent
import app.cancelaccount.storage.LoginStore
import com.orhanobut.hawk.Hawk
import com.fensalia.cancelaccount.R
import com.fensalia.cancelaccount.viewmodel.AccountCancellationViewModel
import com.prinorio.lb_common.LbCommon
import com.prinorio.lb_common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_user_cancel_result.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserCancelResultActivity : BaseActivity() {

    /**
     * State shown on screen. It is set from the "type" extra, replaced after a successful restore
     * or cancellation, and read by onKeyDown.
     */
    private var resultType: String = ""

    /**
     * Cancellation request id from the "id" extra (0 when absent), passed to every view-model
     * call.
     */
    private var requestId: Int = 0

    /**
     * Holds -1 only until readIntentExtras runs; after that a missing "from" extra gives 0, which
     * equals FROM_WELCOME.
     */
    private var fromType: Int = -1

    /**
     * The state and origin constants are private; these getters expose them so callers such as
     * UserCancelReasonActivity can fill the "type" and "from" extras with values readIntentExtras
     * will match.
     */
    companion object {
        fun getReviewPending(): String {
            return REVIEW_PENDING
        }

        fun getReviewed(): String {
            return REVIEWED
        }

        fun getCancelSuccess(): String {
            return CANCEL_SUCCESS
        }

        fun getGetBacked(): String {
            return GET_BACKED
        }


        fun getFromWelcome(): Int {
            return FROM_WELCOME
        }

        fun getFromMain(): Int {
            return FROM_MAIN
        }

        /**
         * 审核中
         */
        private const val REVIEW_PENDING = "review_pending"

        /**
         * 已通过审核
         */
        private const val REVIEWED = "reviewed"

        /**
         * 账号已注销
         */
        private const val CANCEL_SUCCESS = "cancel_success"

        /**
         * 账号已找回
         */
        private const val GET_BACKED = "get_backed"


        /**
         * 从欢迎页跳转来
         */
        private const val FROM_WELCOME = 0

        /**
         * 从首页跳转来
         */
        private const val FROM_MAIN = 1

    }

    private lateinit var mVm: AccountCancellationViewModel

    /**
     * Shared by all six buttons: a tap on any of them at time t blocks every button until t + 2000
     * ms. For example, tapping get-back at 10.0 s makes a change-account tap at 11.5 s do nothing.
     */
    private var lastClickTime: Long = 0

    override fun listener() {
        mReviewPendingChangeAccount.setOnClickListener { this.onReviewPendingChangeClicked(it) }
        mReviewedChangeAccount.setOnClickListener { this.onReviewedChangeClicked(it) }
        mReviewPendingGetBack.setOnClickListener { this.onReviewPendingGetBackClicked(it) }
        mReviewedGetBack.setOnClickListener { this.onReviewedGetBackClicked(it) }
        mReviewedConfirmToCancel.setOnClickListener { this.onConfirmCancelClicked(it) }
        mBtnToHome.setOnClickListener { this.onBackHomeClicked(it) }

    }

    /**
     * Both change-account buttons take this same path; they differ only in which group they sit
     * in.
     */
    private fun onReviewPendingChangeClicked(view: View) {
        if ((System.currentTimeMillis() - lastClickTime) < 2 * 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        handleResultAction()
    }

    private fun onReviewedChangeClicked(view: View) {
        if ((System.currentTimeMillis() - lastClickTime) < 2 * 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        handleResultAction()
    }

    /**
     * The two get-back buttons behave the same; each passes requestId to requestGetBack.
     */
    private fun onReviewedGetBackClicked(view: View) {
        if ((System.currentTimeMillis() - lastClickTime) < 2 * 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        requestGetBack()
    }

    private fun onReviewPendingGetBackClicked(view: View) {
        if ((System.currentTimeMillis() - lastClickTime) < 2 * 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        requestGetBack()
    }

    private fun onConfirmCancelClicked(view: View) {
        if ((System.currentTimeMillis() - lastClickTime) < 2 * 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        requestCancelAccount()
    }

    private fun onBackHomeClicked(view: View) {
        if ((System.currentTimeMillis() - lastClickTime) < 2 * 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        // Every value but FROM_MAIN, including a missing extra, opens the welcome screen.
        if (fromType == FROM_MAIN) {
            // An implicit Intent whose action is the package name plus ".MainActivity" starts
            // whichever activity declares that action; the welcome screen is reached the same way.
            this.startActivity(Intent("" + this.getApplicationContext().packageName + ".MainActivity"))
        } else {
            this.startActivity(
                Intent(
                    "" + this.getApplicationContext()
                        .getPackageName() + ".WelcomeActivity"
                )
            )
        }
        // finish runs after both branches, so this screen never stays under the one it opened.
        finish()
    }

    /**
     * Login state is cleared before either branch. From the welcome screen, this activity opens it
     * and then finishes; from the main screen, it posts "logout" and opens MainActivity but stays
     * open. Any other fromType only clears the login state.
     */
    private fun handleResultAction() {
        clearLoginState()
        when (fromType) {
            FROM_WELCOME -> {
                this.startActivity(Intent("" + this.getApplicationContext().packageName + ".WelcomeActivity"))
                finish()
            }
            FROM_MAIN -> {
                EventBus.getDefault().post(CommonEvent("logout"))
                this.startActivity(Intent("" + this.getApplicationContext().packageName + ".MainActivity"))
            }
        }
    }

    private fun readIntentExtras() {
        // A missing "type" extra becomes the string "null", which matches no branch, so the groups
        // keep the visibility the layout gives them.
        resultType = intent.getStringExtra("type").toString()
        requestId = intent.getIntExtra("id", 0)
        fromType = intent.getIntExtra("from", 0)
        when (resultType) {
            REVIEW_PENDING -> {
                mReviewPendingGroup.visibility = View.VISIBLE
                mReviewedGroup.visibility = View.GONE
                mGetBackGroup.visibility = View.GONE
                mCancelSuccessGroup.visibility = View.GONE
            }
            REVIEWED -> {
                mReviewPendingGroup.visibility = View.GONE
                mReviewedGroup.visibility = View.VISIBLE
                mGetBackGroup.visibility = View.GONE
                mCancelSuccessGroup.visibility = View.GONE
            }
            GET_BACKED -> {
                mReviewPendingGroup.visibility = View.GONE
                mReviewedGroup.visibility = View.GONE
                mGetBackGroup.visibility = View.VISIBLE
                mCancelSuccessGroup.visibility = View.GONE
            }
            CANCEL_SUCCESS -> {
                mReviewPendingGroup.visibility = View.GONE
                mReviewedGroup.visibility = View.GONE
                mGetBackGroup.visibility = View.GONE
                mCancelSuccessGroup.visibility = View.VISIBLE
                // Arriving already cancelled clears the stored login at once, the same as the
                // success replies below.
                clearLoginState()
            }
        }
    }

    /**
     * 申请找回账号
     */
    private fun requestGetBack() {
        // The dialog is dismissed in the reply before either outcome is handled.
        showNetDialog()
        mVm.getBackAccount(requestId, onResult = { success, msg ->
            dismissNetDialog()
            if (success) {
                // With resultType just set, only the GET_BACKED branch below runs: the
                // restored-account group shows, the others hide, and login state is left as it
                // was.
                resultType = GET_BACKED
                when (resultType) {
                    REVIEW_PENDING -> {
                        mReviewPendingGroup.visibility = View.VISIBLE
                        mReviewedGroup.visibility = View.GONE
                        mGetBackGroup.visibility = View.GONE
                        mCancelSuccessGroup.visibility = View.GONE
                    }
                    REVIEWED -> {
                        mReviewPendingGroup.visibility = View.GONE
                        mReviewedGroup.visibility = View.VISIBLE
                        mGetBackGroup.visibility = View.GONE
                        mCancelSuccessGroup.visibility = View.GONE
                    }
                    GET_BACKED -> {
                        mReviewPendingGroup.visibility = View.GONE
                        mReviewedGroup.visibility = View.GONE
                        mGetBackGroup.visibility = View.VISIBLE
                        mCancelSuccessGroup.visibility = View.GONE
                    }
                    CANCEL_SUCCESS -> {
                        mReviewPendingGroup.visibility = View.GONE
                        mReviewedGroup.visibility = View.GONE
                        mGetBackGroup.visibility = View.GONE
                        mCancelSuccessGroup.visibility = View.VISIBLE
                        clearLoginState()
                    }
                }
            } else showTips(msg)
        })
    }

    /**
     * 清空登录信息
     */
    private fun clearLoginState() {
        // Called whenever the cancel-success group is shown and at the start of
        // handleResultAction.
        LoginStore.reset()
        LbCommon.setUserId("")
        LoginStore.setMember(null)
        LoginStore.setLoginStatus(false)
    }

    /**
     * 申请立即注销
     */
    private fun requestCancelAccount() {
        showNetDialog()
        mVm.confirmCancellation(
            requestId,
            onResult = { success, msg ->
                dismissNetDialog()
                if (success) {
                    // Only the CANCEL_SUCCESS branch runs, showing that group and clearing login
                    // state; on failure the previous group stays and msg is shown.
                    resultType = CANCEL_SUCCESS
                    when (resultType) {
                        REVIEW_PENDING -> {
                            mReviewPendingGroup.visibility = View.VISIBLE
                            mReviewedGroup.visibility = View.GONE
                            mGetBackGroup.visibility = View.GONE
                            mCancelSuccessGroup.visibility = View.GONE
                        }
                        REVIEWED -> {
                            mReviewPendingGroup.visibility = View.GONE
                            mReviewedGroup.visibility = View.VISIBLE
                            mGetBackGroup.visibility = View.GONE
                            mCancelSuccessGroup.visibility = View.GONE
                        }
                        GET_BACKED -> {
                            mReviewPendingGroup.visibility = View.GONE
                            mReviewedGroup.visibility = View.GONE
                            mGetBackGroup.visibility = View.VISIBLE
                            mCancelSuccessGroup.visibility = View.GONE
                        }
                        CANCEL_SUCCESS -> {
                            mReviewPendingGroup.visibility = View.GONE
                            mReviewedGroup.visibility = View.GONE
                            mGetBackGroup.visibility = View.GONE
                            mCancelSuccessGroup.visibility = View.VISIBLE
                            clearLoginState()
                        }
                    }
                } else showTips(msg)
            }
        )
    }

    /**
     * Reacts only to a LoginEvent whose message is "wx_login_success". It confirms cancellation of
     * requestId with the stored code and, on success, shows the cancel-success group and clears
     * login state just as requestCancelAccount does; on failure msg is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ui: LoginEvent) {
        if (ui.message == "wx_login_success") {
            // The code WXEntryActivity stored under "wx_code", or an empty string when none is
            // stored. Unlike the button requests, no net dialog is shown for this call.
            val code = Hawk.get<String>("wx_code", "")
            mVm.confirmCancellationWithCode(requestId, code,
                onResult = { success, msg ->
                    if (success) {
                        resultType = CANCEL_SUCCESS
                        when (resultType) {
                            REVIEW_PENDING -> {
                                mReviewPendingGroup.visibility = View.VISIBLE
                                mReviewedGroup.visibility = View.GONE
                                mGetBackGroup.visibility = View.GONE
                                mCancelSuccessGroup.visibility = View.GONE
                            }
                            REVIEWED -> {
                                mReviewPendingGroup.visibility = View.GONE
                                mReviewedGroup.visibility = View.VISIBLE
                                mGetBackGroup.visibility = View.GONE
                                mCancelSuccessGroup.visibility = View.GONE
                            }
                            GET_BACKED -> {
                                mReviewPendingGroup.visibility = View.GONE
                                mReviewedGroup.visibility = View.GONE
                                mGetBackGroup.visibility = View.VISIBLE
                                mCancelSuccessGroup.visibility = View.GONE
                            }
                            CANCEL_SUCCESS -> {
                                mReviewPendingGroup.visibility = View.GONE
                                mReviewedGroup.visibility = View.GONE
                                mGetBackGroup.visibility = View.GONE
                                mCancelSuccessGroup.visibility = View.VISIBLE
                                clearLoginState()
                            }
                        }
                    } else showTips(msg)
                })
        }
    }


    /**
     * Back is always consumed (returns true) after finish. For any state but GET_BACKED, it
     * reopens MainActivity only when fromType is FROM_MAIN and then posts "close_app" in every
     * case. For GET_BACKED, it reopens the main or welcome screen without posting. Other keys go
     * to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (resultType != GET_BACKED) {
                    if (fromType == FROM_MAIN) {
                        this.startActivity(Intent("" + this.getApplicationContext().packageName + ".MainActivity"))
                    }
                    EventBus.getDefault().post(CommonEvent("close_app"))
                } else {
                    if (fromType == FROM_MAIN) {
                        this.startActivity(Intent("" + this.getApplicationContext().packageName + ".MainActivity"))
                    } else {
                        this.startActivity(
                            Intent(
                                "" + this.getApplicationContext()
                                    .getPackageName() + ".WelcomeActivity"
                            )
                        )
                    }
                }
                finish()
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    override fun setLayoutView() {
        this.setContentView(R.layout.activity_user_cancel_result)
        // This must follow setContentView, since readIntentExtras changes the visibility of views
        // from this layout.
        readIntentExtras()
    }

    override fun initData() {
        mVm = ViewModelProvider(this).get(AccountCancellationViewModel::class.java)
    }

}
