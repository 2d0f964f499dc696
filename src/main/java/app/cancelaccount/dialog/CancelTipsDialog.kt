/*
 * Shows the cancellation tips dialog using the layout from getLayoutRes. Its confirm button, wired
 * in init, only cancels the dialog.
 */
package app.cancelaccount.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.fensalia.cancelaccount.R
import com.prinorio.lb_common.base.BaseDialog

class CancelTipsDialog(mContext: Context) : BaseDialog(mContext) {
    override fun init(v: View) {
        v.findViewById<TextView>(R.id.dialog_confirm_btn)
            .setOnClickListener {
                cancel()
            }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_user_cancel_tips
    }

}
