/*
 * Shows a consent dialog whose message names the app and links its privacy and service agreements,
 * each opening WebViewActivity with a title and a page address. init builds the linked text first
 * and then wires the buttons. The confirm button hands control to a CommonClickListener set
 * through setListener, and the close button only dismisses.
 */
package app.agreement.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.ralrivik.zyzhuanpan.R
import com.prinorio.lb_common.base.BaseDialog
import com.prinorio.lb_common.dialog.CommonClickListener
import com.prinorio.lb_common.utils.SpanUtils
import com.ralrivik.zyzhuanpan.R.id
import com.ralrivik.zyzhuanpan.features.web.WebViewActivity

class AgreementDialog(mContent: Context) : BaseDialog(mContent) {

    /**
     * Set by setListener. While it is null, the confirm button neither calls back nor dismisses.
     */
    private var clickListener: CommonClickListener? = null

    override fun getLayoutRes(): Int {
        // layout resource of this dialog
        return R.layout.dialog_agreement
    }


    override fun init(v: View) {

        buildAgreementText(v)
        bindButtons(v)
    }

    /**
     * Joins the lead text, the app name, the middle text and the two agreement names into one
     * spanned string. A click span follows each name, so tapping that name opens its matching web
     * page.
     */
    private fun buildAgreementText(v: View) {

        // text parts are string resources; the privacy policy and the service agreement open in a web page
        val builder = SpanUtils()
            .append(mContext.getString(R.string.agreement_tips_lead))
            .append(mContext.getString(R.string.app_name))
            .append(mContext.getString(R.string.agreement_tips_middle))
            .append(mContext.getString(R.string.ysxy))
            .setClickSpan(object : ClickableSpan() {
                // Draws the linked name in a fixed red with no underline, replacing the default
                // link look.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#FF5C5D")
                    ds.isUnderlineText = false
                }

                // The page title is the same string resource that labels the link.
                override fun onClick(widget: View) {
                    WebViewActivity.start(
                        mContext,
                        mContext.getString(R.string.ysxy),
                        "http://docs.example/privacy.html"
                    )
                }
            })
            .append(mContext.getString(R.string.agreement_tips_and))
            .append(mContext.getString(R.string.fwxy))
            .setClickSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#FF5C5D")
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    WebViewActivity.start(
                        mContext,
                        mContext.getString(R.string.fwxy),
                        "http://docs.example/agreement.html"
                    )
                }
            })
            .create()

        // Without LinkMovementMethod the TextView does not pass taps on to ClickableSpan, so the
        // links would not react.
        v.findViewById<TextView>(id.tvAgreementContent).movementMethod = LinkMovementMethod.getInstance()

        v.findViewById<TextView>(id.tvAgreementContent).text = builder


    }

    private fun bindButtons(v: View) {
        // Calls back and dismisses only when a listener is set; without one, a tap leaves the
        // dialog open.
        v.findViewById<TextView>(id.tvAgreementConfirm).setOnClickListener {
            clickListener?.let {
                it.onClick()
                dismiss()
            }
        }


        v.findViewById<TextView>(id.tvClose).setOnClickListener {
            dismiss()
        }
    }


    /**
     * Returns this so the caller can chain setListener onto the constructor.
     */
    fun setListener(listener: CommonClickListener): AgreementDialog {
        clickListener = listener
        return this
    }
}
