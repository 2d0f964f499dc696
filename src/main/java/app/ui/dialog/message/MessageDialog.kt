/*
 * Builds a message dialog from the dialog_message layout, whose setters store the title, content,
 * button texts and listeners and return the dialog for chaining. None of the setters touch views.
 * init reads the stored values and configures the layout, so values set after init do not reach
 * views it has already set up. An empty string means leave it out: an empty title keeps the title
 * views as the layout has them, and an empty button text hides that button. Each button runs its
 * listener, if any, then calls cancel().
 */
package app.ui.dialog.message

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.ui.callback.ClickListener
import com.fensalia.corners.RoundTextView
import com.prinorio.lb_common.base.BaseDialog
import com.ralrivik.zyzhuanpan.R

class MessageDialog(mContext: Context):BaseDialog(mContext) {
    /**
     * Passed to setCancelable at the start of init; it is false by default.
     */
    private var cancelable = false//是否可取消
    private var videoMode = false//视频模式
    private var gravity = Gravity.CENTER//内容文案对齐方式

    private var confirmListener: ClickListener? = null//确认监听
    private var cancelListener: ClickListener? = null//取消监听

    private var title = ""//标题
    private var content = ""//内容
    /**
     * When not empty, init renders this as HTML in place of content and styledContent.
     */
    private var htmlContent = ""//内容-html样式
    private var styledContent:SpannableStringBuilder? = null//内容,样式自定义局部颜色
    private var cancelText = ""//取消文案
    private var confirmText = ""//确认文案

    fun setContent(t:String):MessageDialog{
        content = t
        return this
    }
    fun setContentGravity(i:Int):MessageDialog{
        gravity = i
        return this
    }

    /**
     * A null listener is allowed: the button still shows and still closes the dialog when tapped.
     */
    fun setConfirm(txt:String,listener:ClickListener?):MessageDialog{
        confirmText = txt
        confirmListener = listener
        return this
    }
    fun setCancel(txt:String,listener:ClickListener?):MessageDialog{
        cancelText = txt
        cancelListener = listener
        return this
    }

    fun setTitle(t:String):MessageDialog{
        title = t
        return this
    }

    fun setStyledContent(builder: SpannableStringBuilder?):MessageDialog{
        styledContent = builder
        return this
    }

    override fun init(v: View) {
        setCancelable(cancelable)
        if(!TextUtils.isEmpty(title)){
            v.findViewById<View>(R.id.id_title_left).visibility = View.VISIBLE
            v.findViewById<View>(R.id.id_title_right).visibility = View.VISIBLE
            v.findViewById<TextView>(R.id.id_title).visibility = View.VISIBLE
            v.findViewById<TextView>(R.id.id_title).text = title
        }
        v.findViewById<TextView>(R.id.mContent).gravity = gravity
        if(TextUtils.isEmpty(htmlContent)) {
            // LinkMovementMethod lets clickable spans in styledContent react to taps.
            // styledContent wins over content whenever it is non-null.
            v.findViewById<TextView>(R.id.mContent).movementMethod = LinkMovementMethod.getInstance()
            v.findViewById<TextView>(R.id.mContent).text = styledContent?:content
        }else{
            // The flags overload of Html.fromHtml exists from API 24 (N), so older versions use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                v.findViewById<TextView>(R.id.mContent).text = Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY)
            } else {
                v.findViewById<TextView>(R.id.mContent).text = Html.fromHtml(htmlContent)
            }
        }
        if(TextUtils.isEmpty(cancelText)){
            // GONE rather than INVISIBLE, so the hidden cancel button takes no layout space.
            v.findViewById<RoundTextView>(R.id.mCancel).visibility = View.GONE
        }else {
            v.findViewById<RoundTextView>(R.id.mCancel).visibility = View.VISIBLE
            v.findViewById<RoundTextView>(R.id.mCancel).text = cancelText
            v.findViewById<RoundTextView>(R.id.mCancel).setOnClickListener {
                cancelListener?.onClick()
                cancel()
            }
        }


        // Video mode needs both videoMode and a non-empty confirmText. The overlay view then takes
        // the confirm click, while mConfirm turns INVISIBLE so it keeps its space.
        if(videoMode && !TextUtils.isEmpty(confirmText)){
            v.findViewById<View>(R.id.view_video_bg).visibility = View.VISIBLE
            v.findViewById<RoundTextView>(R.id.mConfirm).visibility = View.INVISIBLE
            v.findViewById<View>(R.id.view_video_bg).setOnClickListener{
                confirmListener?.onClick()
                cancel()
            }
        }else{
            if(TextUtils.isEmpty(confirmText)){
                v.findViewById<RoundTextView>(R.id.mConfirm).visibility = View.GONE
            }else {
                v.findViewById<RoundTextView>(R.id.mConfirm).visibility = View.VISIBLE
                if(!TextUtils.isEmpty(confirmText)) {
                    v.findViewById<RoundTextView>(R.id.mConfirm).gravity = Gravity.CENTER
                    v.findViewById<RoundTextView>(R.id.mConfirm).text = confirmText
                }
                //按下时缩小，抬起时恢复并触发确认
                v.findViewById<RoundTextView>(R.id.mConfirm).setOnTouchListener { _, event ->
                    when(event.action){
                        // Shrinks the button to 90% while pressed; for example, a 200 px wide
                        // button draws 180 px wide.
                        MotionEvent.ACTION_DOWN -> {
                            v.findViewById<RoundTextView>(R.id.mConfirm).scaleX = 0.9f
                            v.findViewById<RoundTextView>(R.id.mConfirm).scaleY = 0.9f
                        }
                        MotionEvent.ACTION_UP -> {
                            v.findViewById<RoundTextView>(R.id.mConfirm).scaleX = 1f
                            v.findViewById<RoundTextView>(R.id.mConfirm).scaleY = 1f
                            // Confirm fires on any ACTION_UP the button receives, without checking
                            // where the finger was lifted.
                            confirmListener?.onClick()
                            cancel()
                        }
                    }
                    // Returning true consumes every event, including ACTION_DOWN, so the button
                    // keeps receiving the rest of the gesture and its own click handling does not
                    // run.
                    return@setOnTouchListener true
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_message
    }

}
