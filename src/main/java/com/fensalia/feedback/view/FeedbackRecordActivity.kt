/*
 * Shows the user's past feedback in a vertical list. It asks FeedbackListViewModel to load the
 * entries and mirrors every feedbackList emission into the adapter. An empty emission hides the
 * list and shows tvEmpty instead. The header's title and back controls are configured in listener.
 */
package com.fensalia.feedback.view

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import feedback.adapter.FeedbackRecordAdapter
import feedback.databinding.layout.ActivityFeedbackRecordBindingBase
import app.feedback.viewmodel.FeedbackListViewModel
import com.fensalia.feedback.R
import com.prinorio.lb_common.base.BaseVActivity
import com.prinorio.lb_common.utils.BarUtils
import kotlinx.android.synthetic.main.activity_feedback_record.*

class FeedbackRecordActivity : BaseVActivity<ActivityFeedbackRecordBindingBase>() {
    private lateinit var mVm: FeedbackListViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback_record
    }

    private lateinit var adapter: FeedbackRecordAdapter
    override fun initData() {
        BarUtils.setStatusBarLightMode(this, false)
        // The adapter starts with no data, and every row comes from the feedbackList observer
        // below.
        adapter = FeedbackRecordAdapter(null)
        rlRecord.layoutManager = LinearLayoutManager(this)
        rlRecord.adapter = adapter
        // The load is only started here, and its result arrives asynchronously through
        // feedbackList.
        mVm.loadFeedbackList()
    }

    override fun listener() {
        // The title is set in code, and both the back icon and the whole mBack header close the
        // screen.
        mBack.findViewById<TextView>(R.id.includeTitle).text="反馈记录"
        mBack.findViewById<View>(R.id.ivBack).setOnClickListener { 
            finish()
        }
        mBack.setOnClickListener {
            finish()
        }
        // A non-empty list replaces the adapter contents wholesale. An empty one only swaps
        // visibility and leaves the previous rows in the adapter.
        mVm.feedbackList.observe(this) { feedbacks ->
            if (feedbacks.isNotEmpty()) {
                adapter.data.clear()
                adapter.data.addAll(feedbacks)
                adapter.notifyDataSetChanged()
                rlRecord.visibility = View.VISIBLE
                tvEmpty.visibility = View.GONE
            } else {
                rlRecord.visibility = View.GONE
                tvEmpty.visibility = View.VISIBLE
            }
        }
    }

    override fun setupViewModel() {
        mVm = ViewModelProvider(this).get(FeedbackListViewModel::class.java)
        initViewModeData(mVm)
    }
}
