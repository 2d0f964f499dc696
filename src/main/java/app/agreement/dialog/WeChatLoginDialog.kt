/*
 * Offers a WeChat login row and a cancel button, and reports each tap to the lambdas given to the
 * constructor.
 */
package app.agreement.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prinorio.lb_common.base.BaseDialog
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.R.id

class WeChatLoginDialog(
    mContext: Context,
    private val click: (dialog: WeChatLoginDialog) -> Unit,
    private val close: () -> Unit
) : BaseDialog(mContext) {

    override fun getLayoutRes(): Int {
        // layout resource of this dialog
        return R.layout.dialog_wechat_login
    }

    override fun init(v: View) {

        // Passes the dialog itself so the caller decides when to close it, because this tap does
        // not dismiss.
        v.findViewById<LinearLayout>(id.llWxLogin).setOnClickListener {
            click(this)
        }

        // Runs the close callback before cancelling the dialog.
        v.findViewById<TextView>(id.tvCancel).setOnClickListener {
            close()
            cancel()
        }
    }
}
