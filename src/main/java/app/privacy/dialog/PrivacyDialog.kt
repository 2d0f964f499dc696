/*
 * Shows the privacy prompt with two tappable agreement names, each opening WebViewActivity on its
 * page. Two buttons report the user's choice as a number to the lambda given to the constructor,
 * then dismiss. The lambda receives 0 from the details button and 1 from the confirm button, and
 * the caller decides what those numbers lead to.
 */
package app.privacy.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.prinorio.lb_common.base.BaseDialog
import com.prinorio.lb_common.utils.SpanUtils
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.web.WebViewActivity

class PrivacyDialog(mContext: Context, private val click: (choice: Int) -> Unit) :
    BaseDialog(mContext) {
    override fun getLayoutRes(): Int {
        // layout resource of this dialog
        return R.layout.dialog_privacy
    }

    override fun init(v: View) {
        // LinkMovementMethod forwards taps on the text to its ClickableSpan objects; without it,
        // the names would not open anything.
        val view = v.findViewById<TextView>(R.id.dialog_content2)
        view.movementMethod = LinkMovementMethod.getInstance()
        // text parts are string resources; the two agreement names open their web pages
        view.text = SpanUtils()
            .append(mContext.getString(R.string.privacy_tips_lead))
            .append(mContext.getString(R.string.privacy_tips_middle))
            .append(mContext.getString(R.string.privacy_policy_name))
            .setClickSpan(object : ClickableSpan() {
                // Shows the name in a fixed red without an underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#fd1919")
                    ds.isUnderlineText = false
                }

                // The page title comes from privacy_agreement, which is a different string
                // resource from the privacy_policy_name text that is tapped.
                override fun onClick(widget: View) {
                    WebViewActivity.start(
                        mContext,
                        mContext.getString(R.string.privacy_agreement),
                        "http://docs.example/privacy.html"
                    )
                }
            })
            .append(",")
            .append(mContext.getString(R.string.user_agreement_name))
            .setClickSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#fd1919")
                    ds.isUnderlineText = false
                }

                // Likewise, the title comes from user_agreement while the tapped text is
                // user_agreement_name.
                override fun onClick(widget: View) {
                    WebViewActivity.start(
                        mContext,
                        mContext.getString(R.string.user_agreement),
                        "http://docs.example/agreement.html"
                    )
                }
            }).create()
        // Each button reports its code before dismissing, so the callback runs while the dialog is
        // still showing.
        v.findViewById<TextView>(R.id.dialog_details_btn).setOnClickListener {
            click.invoke(0)
            dismiss()
        }
        v.findViewById<TextView>(R.id.dialog_confirm_btn).setOnClickListener {
            click.invoke(1)
            dismiss()
        }
    }
}
