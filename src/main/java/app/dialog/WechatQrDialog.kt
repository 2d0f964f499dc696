/*
 * Full-screen dialog that shows a QR image loaded from url and the wxName text. Tapping the name,
 * or the copy button that clicks it, copies wxName to the clipboard, and the close icon cancels
 * the dialog.
 */
package app.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.prinorio.lb_common.base.BaseDialog
import com.prinorio.lb_common.utils.StringUtils
import com.prinorio.lb_common.utils.ToastUtils
import com.ralrivik.zyzhuanpan.R

class WechatQrDialog(mContext: Context, val url: String, val wxName: String) : BaseDialog(mContext) {

    // dialog layout resource
    override fun getLayoutRes(): Int = R.layout.dialog_wechat_qr

    override fun init(v: View) {
        config(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // load the QR code image from the url
        Glide.with(mContext).load(url).into(v.findViewById<ImageView>(R.id.ivCode))
        v.findViewById<TextView>(R.id.tvWxName).text = "微信号:${wxName}"
        v.findViewById<TextView>(R.id.tvWxName).setOnClickListener {
            // An empty wxName copies nothing and shows no toast, though the label still shows its
            // prefix.
            if (!TextUtils.isEmpty(wxName)) {
                StringUtils.copyToClipboard(mContext, wxName)
                ToastUtils.showToast("复制成功")
            }
        }
        v.findViewById<TextView>(R.id.tvCopy).setOnClickListener {
            // Reuses the name view's listener, so both controls share one copy path.
            v.findViewById<TextView>(R.id.tvWxName).performClick()
        }
        v.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            cancel()
        }
    }
}
