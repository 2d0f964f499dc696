/*
 * Feedback form: a text field plus a horizontal strip of image entries whose last entry is always
 * a placeholder. The placeholder is stored as the add-image drawable's resource id converted to a
 * string. StringUtils.isInteger on an entry is how the code tells the placeholder apart from real
 * image URLs. Tapping the placeholder asks for permission and starts image selection in the view
 * model. Each uploaded URL arrives through uploadedUrl and is inserted just before the
 * placeholder. Submitting sends the text and the whole entry list to the view model, and
 * submitSuccess jumps to the record screen.
 */
package com.fensalia.feedback.view

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import feedback.adapter.FeedbackImageAdapter
import feedback.databinding.layout.ActivityFeedbackBindingBase
import app.picker.PermissionUtil
import app.feedback.viewmodel.FeedbackSubmitViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fensalia.feedback.R
import com.prinorio.lb_common.base.BaseVActivity
import com.prinorio.lb_common.utils.BarUtils
import com.prinorio.lb_common.utils.StringUtils
import com.prinorio.lb_common.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseVActivity<ActivityFeedbackBindingBase>() {
    // This is assigned only in setupViewModel. listener reads it, so setupViewModel must already
    // have run or the lateinit access throws.
    private lateinit var mVm: FeedbackSubmitViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    private lateinit var adapter: FeedbackImageAdapter

    override fun initData() {
        BarUtils.setStatusBarLightMode(this, false)
        adapter = FeedbackImageAdapter(mutableListOf(R.drawable.fb_add_img.toString()))
        rlImg.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rlImg.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    override fun listener() {
        vBack.setOnClickListener { finish() }
        tvSubmit.setOnClickListener {
            val content = etContent.text.toString()
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(getString(R.string.fb_content_et))
                return@setOnClickListener
            }
            // adapter.data is passed as it stands, so the placeholder string is always its last
            // element.
            mVm.submitFeedback(content, adapter.data)
        }
        tvRecord.setOnClickListener {
            startActivity(Intent(this, FeedbackRecordActivity::class.java))
        }
        // Removing the last entry and appending the placeholder again keeps the placeholder last.
        // For example, [url1, placeholder] becomes [url1, url2, placeholder].
        mVm.uploadedUrl.observe(this) { img ->
            if (!img.isNullOrEmpty()) {
                adapter.data.removeAt(adapter.data.size - 1)
                adapter.data.add(img)
                adapter.data.add(R.drawable.fb_add_img.toString())
                adapter.notifyDataSetChanged()
            } else {
                // A null or empty value means the upload failed, so the message is shown through
                // the view model's tip channel.
                mVm.mTipMessage.value = "上传失败"
            }
        }
        mVm.submitSuccess.observe(this) {
            if (it) {//提交成功后，跳转到列表页面
                // Triggers tvRecord's own click listener, which opens FeedbackRecordActivity.
                tvRecord.performClick()
            }
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Every entry is compared as a string, so an integer string here means the placeholder was
        // tapped.
        val data = adapter.data[position].toString()
        when (view.id) {
            R.id.item_img -> {
                if (StringUtils.isInteger(data)) {
                    // The size counts the placeholder, so four entries mean three images are
                    // already present; a picture itself still opens.
                    if (adapter.data.size > 3) {
                        ToastUtils.showToast(getString(R.string.fb_img_max))
                        return
                    }
                    // Result 0 goes on to image selection, while 1 and 2 each show their own
                    // permission-failure toast. Any other value does nothing.
                    PermissionUtil.checkAndRequestPermissions(this) { checkResult ->
                        when (checkResult) {
                            0 -> {
                                mVm.selectImages(this)
                            }

                            1 -> {
                                ToastUtils.showToast(getString(R.string.permission_external_fail))
                            }

                            2 -> {
                                ToastUtils.showToast(getString(R.string.permission_external_never_fail))
                            }
                        }
                    }
                } else {
                    openImage(data)
                }
            }

            R.id.item_delete -> {
                // The isInteger check stops the placeholder from being deleted, and the bounds
                // check guards against a stale position. notifyItemRemoved animates only that one
                // row.
                if (position >= 0 && position < adapter.data.size && !StringUtils.isInteger(
                        adapter.data[position].toString()
                    )
                ) {
                    adapter.data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
            }

            else -> {}
        }
    }

    private fun openImage(data: String) {
        // This is an implicit intent whose action is the app's package name plus
        // ".ShowImgActivity". If no activity declares that action, startActivity throws
        // ActivityNotFoundException.
        val intent = Intent(applicationContext.packageName + ".ShowImgActivity")
        intent.putExtra("uri", data)
        startActivity(intent)
    }

    override fun setupViewModel() {
        mVm = ViewModelProvider(this).get(FeedbackSubmitViewModel::class.java)
        initViewModeData(mVm)
    }
}
