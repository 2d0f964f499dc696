/*
 * Shows a confirm/cancel dialog built from the dialog_checkbox layout, with one piece of content
 * text. init binds the views and wires both buttons. Each button runs its optional listener first
 * and then calls cancel(), so the dialog closes even when no listener is set.
 */
package app.ui.callback

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.prinorio.lb_common.base.BaseDialog
import com.ralrivik.zyzhuanpan.R

class CheckboxDialog(mContext: Context):BaseDialog(mContext) {
    lateinit var mContent: TextView//内容文案
    lateinit var sureView: View//确认按钮
    lateinit var cancelView:View//取消按钮
    var sureListener: ClickListener? = null//确认按钮点击事件
    var cancelListener: ClickListener? = null//取消按钮点击事件
    // Callers write the Java setter form with a lambda.
    fun setSureListener(b: () -> Unit) { sureListener = ClickListener(b) }
    /**
     * mContent is lateinit and only assigned in init, so calling this before init has run throws.
     */
    fun setContent(content:String){
        mContent.text = content
    }

    override fun init(v: View) {
        mContent = v.findViewById(R.id.mContent)
        sureView = v.findViewById(R.id.mSure)
        cancelView = v.findViewById(R.id.tvCancel)

        setCheckBoxContainer(v.findViewById(R.id.llCB))
        setCheckBox(v.findViewById(R.id.cb))
        sureView.setOnClickListener {
            sureListener?.onClick()
            cancel()
        }
        cancelView.setOnClickListener {
            cancelListener?.onClick()
            cancel()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_checkbox
    }

    fun setCheckBoxContainer(v: View){

    }
    fun setCheckBox(v:CheckBox){

    }

}
