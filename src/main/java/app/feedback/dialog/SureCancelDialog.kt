/*
 * A confirm/cancel dialog. init looks up the text view and both buttons in the inflated layout and
 * wires their clicks. Each click runs its optional callback and then cancels the dialog. mContent
 * is lateinit, so setContent works only after init has assigned it.
 */
package app.feedback.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.fensalia.feedback.R
import com.prinorio.lb_common.base.BaseDialog

class SureCancelDialog(mContext: Context) : BaseDialog(mContext) {
    var sureCallback: FeedbackClickHandler? = null
    var cancelCallback: FeedbackClickHandler? = null
    lateinit var mContent: TextView
    lateinit var cancelView: View
    lateinit var sureView: View

    override fun getLayoutRes(): Int = R.layout.dialog_sure_cancel

    override fun init(v: View) {
        mContent = v.findViewById(R.id.mContent)
        sureView = v.findViewById(R.id.mSure)
        cancelView = v.findViewById(R.id.tvCancel)
        setCheckBoxContainer(v.findViewById(R.id.llCB))
        setCheckBox(v.findViewById(R.id.cb))

        sureView.setOnClickListener { onSureClick(it) }
        cancelView.setOnClickListener { onCancelClick(it) }
    }

    fun setContent(content: String) {
        mContent.text = content
    }

    fun onSureClick(view: View) {
        // The callback runs before cancel(), and a null callback still lets the dialog close.
        sureCallback?.onClick()
        cancel()
    }

    fun onCancelClick(view: View) {
        cancelCallback?.onClick()
        cancel()
    }

    // The box is not kept.
    fun setCheckBox(box: CheckBox) {
    }

    // The container is not kept.
    fun setCheckBoxContainer(view: View) {
    }
}
