/*
 * Shows a dialog for entering a card count from 1 to 54. The current count is loaded from the Hawk
 * key "poker_num" when the view is set up. The text watcher cleans the input, and confirming saves
 * the value to the same key. It then calls sureListener and closes the dialog.
 */
package app.game.bombset.ui

import app.ui.callback.ClickListener
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.orhanobut.hawk.Hawk
import com.ralrivik.zyzhuanpan.R
import com.prinorio.lb_common.base.BaseDialog
import com.prinorio.lb_common.utils.ToastUtils

class MinPokerNumDialog(mContext: Context) : BaseDialog(mContext) {


    /**
     * Both views are assigned in init, so reading them earlier throws, as they are lateinit.
     */
    lateinit var sureView: View
    lateinit var minView: EditText
    override fun getLayoutRes(): Int {
        return R.layout.dialog_min_poker_num_layout
    }
    // 只允许输入数字
    private val digitFilter = InputFilter { source, start, end, dest, dstart, dend ->
        for (i in start until end) {
            // Rejects the whole inserted chunk if any character is not a digit, so pasting "12a"
            // inserts nothing; returning null keeps the input as typed.
            if (!source[i].isDigit()) return@InputFilter ""
        }
        null
    }

    override fun init(v: View) {
        sureView = v.findViewById(R.id.mSure)
        minView = v.findViewById(R.id.etMinNum)
        minView.filters = arrayOf(digitFilter)

        // Falls back to 1 when no count has been saved yet.
        val number: Int = Hawk.get<Int>("poker_num", 1)
        minView.setText(number.toString())

        // The watcher is added after setText, so the loaded value does not pass through it.
        minView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val value: String = s.toString()
                if (value.isNotEmpty() && value.startsWith("0")) {
                    // setText runs this watcher again, so "007" loses one zero per pass until it
                    // is "7", and a lone "0" becomes empty.
                    minView.setText(value.substring(1)) // 去掉第一位的"0"
                    minView.setSelection(minView.text.length) // 设置光标位置在末尾
                }


                // With the zero stripping, the empty check on confirm and this cap, a saved value
                // is always between 1 and 54. Digits too many for an Int are above it too.
                if (value.isNotEmpty() && (value.toIntOrNull() ?: Int.MAX_VALUE) > 54) {
                    minView.setText("54") // 超过54时重置为54
                    minView.setSelection(minView.text.length) // 设置光标位置在末尾
                }
            }

        })

        sureView.setOnClickListener {
            val value: String = minView.text.toString()
            if (value.isEmpty()) {
                ToastUtils.showToast("请输入数量")
                return@setOnClickListener

            }

            Hawk.put("poker_num", minView.text.toString().toInt())
            // Runs after the save, so the listener can read the new "poker_num"; a null listener
            // is skipped.
            sureListener?.onClick()
            cancel()
        }
    }

    var sureListener: ClickListener? = null


}
