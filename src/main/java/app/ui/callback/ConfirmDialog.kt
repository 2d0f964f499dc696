/*
 * Shows a single-button dialog from the dialog_confirm layout. init binds the root and confirm
 * views and makes the confirm button run the optional listener, then close the dialog.
 */
package app.ui.callback

import android.content.Context
import android.view.View
import com.prinorio.lb_common.base.BaseDialog
import com.ralrivik.zyzhuanpan.R

class ConfirmDialog(mContext: Context):BaseDialog(mContext) {
    lateinit var rootView : View//根视图
    lateinit var sureView: View//确认按钮
    var listener: ClickListener? = null//确认按钮点击事件
    // Callers write the Java setter form with a lambda.
    fun setListener(b: () -> Unit) { listener = ClickListener(b) }

    override fun init(v: View) {
        rootView = v.findViewById(R.id.id_content_root)
        sureView = v.findViewById(R.id.tvSure)
        // The listener runs before cancel(), and a null listener still closes the dialog.
        sureView.setOnClickListener {
            listener?.onClick()
            cancel()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_confirm
    }

}
