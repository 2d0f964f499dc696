/*
 * Shows a dialog from the dialog_input layout with a title, an editable text field and
 * confirm/cancel buttons. init binds the views. Confirm hands the typed text to inputListener and
 * cancel runs cancelListener, and both buttons then close the dialog.
 */
package app.ui.callback

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prinorio.lb_common.base.BaseDialog
import com.ralrivik.zyzhuanpan.R

class InputDialog(mContext: Context):BaseDialog(mContext) {
    lateinit var mTitle: TextView//标题栏
    lateinit var sureView: View//确认按钮
    lateinit var cancelView:View//取消按钮
    lateinit var mContent: EditText//内容
    var inputListener: ResultCallback? = null//确认按钮点击事件
    var cancelListener: ClickListener? = null//取消按钮点击事件
    // Callers use these names and the Java setter form with lambdas.
    val titleView: TextView get() = mTitle
    fun setInputListener(b: (Any?) -> Unit) { inputListener = ResultCallback(b) }
    fun setCancelListener(b: () -> Unit) { cancelListener = ClickListener(b) }

    override fun init(v: View) {
        mTitle = v.findViewById(R.id.id_title)
        mContent = v.findViewById(R.id.mContent)
        sureView = v.findViewById(R.id.mSure)
        cancelView = v.findViewById(R.id.tvCancel)

        sureView.setOnClickListener {
            // Passes the field's text as a String, which is empty if nothing was typed, before
            // cancel() closes the dialog.
            inputListener?.onResult(mContent.text.toString())
            cancel()
        }
        cancelView.setOnClickListener {
            cancelListener?.onClick()
            cancel()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_input
    }

}
