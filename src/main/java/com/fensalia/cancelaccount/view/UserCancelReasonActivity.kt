/*
 * Collects an account-cancellation reason and submits it. The user picks one of six radio buttons:
 * five submit their own label, and mRb5 submits the trimmed text of mEdit. onReasonChanged makes
 * that box editable only while mRb5 is checked, and onEditClicked checks mRb5 when the box is
 * tapped. onConfirmClicked sends the reason through the view model set up in initData. On success,
 * startResultPage opens UserCancelResultActivity in the review-pending state and posts
 * FINISH_MAIN_ACTIVITY, an event onEvent also answers by finishing this screen.
 */
package com.fensalia.cancelaccount.view

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.feedback.event.CommonEvent
import app.ui.utils.createIntent
import com.fensalia.cancelaccount.R
import com.fensalia.cancelaccount.viewmodel.AccountCancellationViewModel
import com.prinorio.lb_common.base.BaseActivity
import kotlinx.android.synthetic.main.activity_user_cancel_reason.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserCancelReasonActivity : BaseActivity() {

    private lateinit var mVm: AccountCancellationViewModel

    /**
     * Time of the last submit that passed the checks; starting at 0 lets the first tap through.
     */
    private var lastSubmitTime = 0L

    /**
     * 内容最大限制个数
     */
    private val maxLength = 50


    override fun listener() {
        includeTitleLayout.findViewById<TextView>(R.id.includeTitle).text = "注销账号"
        includeTitleLayout.findViewById<View>(R.id.ivBack).setOnClickListener {
            this.onBackClicked(
                it
            )
        }
        mConfirm.setOnClickListener { this.onConfirmClicked(it) }
        mRGReason.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            this.onReasonChanged(
            group,
            checkedId
        )
        })
        // Truncating inside afterTextChanged fires the watcher again: pasting 60 characters first
        // shows "60/50", then the delete cuts the text to 50 and the nested call shows "50/50".
        mEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val length: Int = s.length
                mEditCount.text = "$length/$maxLength"
                if (s.length > maxLength) {
                    s.delete(maxLength, s.length)
                }
            }
        })

        mEdit.setOnClickListener { this.onEditClicked(it) }

    }


    /**
     * Checking mRb5 also fires onReasonChanged, which turns the box white; the focus calls here
     * let a tap on the greyed, unfocusable box start editing.
     */
    private fun onEditClicked(view: View) {
        mEdit.isFocusable = true
        mEdit.isFocusableInTouchMode = true
        mEdit.requestFocus()
        mRGReason.check(R.id.mRb5)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onConfirmClicked(view: View) {
        // With no button checked, reason stays empty, as it does when mRb5 is checked and the text
        // is only spaces; both cases end in the tip below.
        var reason = ""
        when (mRGReason.checkedRadioButtonId) {
            R.id.mRb1 -> {
                reason = mRb1.text.toString()
            }
            R.id.mRb2 -> {
                reason = mRb2.text.toString()
            }
            R.id.mRb3 -> {
                reason = mRb3.text.toString()
            }
            R.id.mRb4 -> {
                reason = mRb4.text.toString()
            }
            R.id.mRb5 -> {
                reason = mEdit.text.toString().trim()
            }
            R.id.mRb6 -> {
                reason = mRb6.text.toString()
            }
        }
        if (TextUtils.isEmpty(reason)) {
            showTips("请填写注销原因")
            return
        }
        // Taps within 2 seconds of the last accepted submit send no second request (and show no
        // dialog that no reply would dismiss).
        if ((System.currentTimeMillis() - lastSubmitTime) < 2 * 1000) {
            return
        }
        // The time is stamped before the request, so even a failed reply keeps the next tap
        // blocked for two seconds.
        lastSubmitTime = System.currentTimeMillis()
        showNetDialog()
        mVm.applyCancellation(reason, onResult = { success, msg, id ->
            dismissNetDialog()
            if (success) startResultPage(id) else showTips(msg)
        })

    }

    /**
     * Other choices grey the box and drop its focusability but keep its text; that text is read
     * only while mRb5 is checked.
     */
    private fun onReasonChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.mRb5 -> {
                mEdit.setBackgroundResource(R.color.white)
                mEdit.isFocusable = true
                mEdit.isFocusableInTouchMode = true
                mEdit.requestFocus()
            }
            else -> {
                mEdit.setBackgroundColor(Color.parseColor("#30cccccc"))
                mEdit.isFocusable = false
                mEdit.isFocusableInTouchMode = false
            }
        }
    }

    private fun startResultPage(id: Int) {
        startActivity(
            createIntent(
                this,
                UserCancelResultActivity::class.java,
                "type" to UserCancelResultActivity.getReviewPending(),
                "id" to id,
                "from" to UserCancelResultActivity.getFromMain()
            )
        )
        // This is posted after startActivity; onEvent below finishes this screen on the same event
        // type.
        EventBus.getDefault().post(CommonEvent("FINISH_MAIN_ACTIVITY"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonEvent) {
        if (event.type == "FINISH_MAIN_ACTIVITY") {
            finish()
        }
    }

    override fun setLayoutView() {
        this.setContentView(R.layout.activity_user_cancel_reason)
    }

    override fun initData() {
        mVm = ViewModelProvider(this).get(AccountCancellationViewModel::class.java)
    }

}
