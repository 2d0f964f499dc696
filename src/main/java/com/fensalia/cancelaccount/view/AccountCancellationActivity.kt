/*
 * Shows the account-cancellation conditions screen and drives its flow by the main button's
 * current label. One passing default condition is shown first. Tapping the button in its first
 * state asks the ViewModel to apply for cancellation. A non-empty conditions result replaces the
 * list, marks every row as unmet and relabels the button so the next tap opens the code-entry
 * screen. Any apply result opens the reason screen. A main-thread "FINISH_MAIN_ACTIVITY" event
 * closes the screen.
 */
package com.fensalia.cancelaccount.view

import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.cancelaccount.condition.CancelConditionAdapter
import app.cancelaccount.dialog.CancelTipsDialog
import app.cancelaccount.bean.CancelCondition
import app.cancelaccount.ui.BaseCancelAccountBinding
import app.ui.utils.createIntent
import app.feedback.event.CommonEvent

import com.fensalia.cancelaccount.R
import com.fensalia.cancelaccount.viewmodel.AccountCancellationViewModel
import com.prinorio.lb_common.base.BaseVActivity

import kotlinx.android.synthetic.main.activity_account_cancellation.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountCancellationActivity : BaseVActivity<BaseCancelAccountBinding>() {

    private lateinit var mVm: AccountCancellationViewModel
    private lateinit var adapter: CancelConditionAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_account_cancellation
    }

    override fun setupViewModel() {
        // Scoped to this activity, so the instance outlives configuration changes.
        mVm = ViewModelProvider(this)[AccountCancellationViewModel::class.java]
        initViewModeData(mVm)
    }

    override fun initData() {
        // Runs before the list is built, so the tips dialog appears on top of the initial screen.
        CancelTipsDialog(this).show()

        // Built with no data; the adapter's data list is then filled and mutated in place.
        adapter = CancelConditionAdapter(null)
        mList.layoutManager = LinearLayoutManager(this)
        mList.adapter = adapter
        // Placeholder row marked as passed, shown until a non-empty conditions list arrives.
        adapter.data.add(CancelCondition("账号处于安全状态", "常用设备登录", true))
        adapter.notifyDataSetChanged()

    }

    override fun listener() {
        includeTitleLayout.findViewById<TextView>(R.id.includeTitle).text = "注销账号"
        includeTitleLayout.findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        mBtnLogOff.setOnClickListener {
            // The label is the state. The second branch only matches if the
            // account_cancellation_btn2 string set below equals this literal.
            if (mBtnLogOff.text == "申请注销") {
                mVm.applyCancellation("")
            } else if (mBtnLogOff.text == "立即验证") {
                startActivity(createIntent(this, UserCancelCodeActivity::class.java))
            }
        }
        // Any emitted value opens the reason screen; its content is not inspected.
        mVm.applyResult.observe(this) {
            startActivity(createIntent(this, UserCancelReasonActivity::class.java))
        }

        mVm.conditionList.observe(this) {
           // An empty list leaves the placeholder row, texts and button label unchanged.
           if (it.size>0){
                ivTitle.text=getString(R.string.account_cancellation_tips_title2)
               ivContent.text=getString(R.string.account_cancellation_tips_content2)
               // Every returned condition is forced to unmet before display, whatever the server
               // sent.
               for (o in it) {
                    o.isPass = false
               }
               // Clear then addAll replaces the rows: three conditions in means exactly three
               // rows, with the placeholder gone.
               adapter.data.clear()
               adapter.data.addAll(it)
               adapter.notifyDataSetChanged()
               mBtnLogOff.text = getString(R.string.account_cancellation_btn2)
            }
        }

        mTip2.setOnClickListener {
            CancelTipsDialog(this).show()
        }
    }


    /**
     * Only the "FINISH_MAIN_ACTIVITY" type is acted on; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonEvent) {
        when (event.type) {
            "FINISH_MAIN_ACTIVITY" -> finish()
        }
    }



}
