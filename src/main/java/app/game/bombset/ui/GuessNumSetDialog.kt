/*
 * Shows a settings dialog for a number-guessing game with a minimum, a maximum, a count and a
 * checkbox flag, loaded from and saved to Hawk under one key as a comma-separated string. init
 * binds the views, installs the digit-only filter and fills the fields from the stored string. It
 * also attaches a watcher to each field that strips leading zeros and clamps large values.
 * Pressing the confirm view runs submitSettings, which validates the fields, writes the string
 * back, notifies onSureListener and closes the dialog.
 */
package app.game.bombset.ui

import app.ui.callback.ClickListener
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText

import com.orhanobut.hawk.Hawk
import com.ralrivik.zyzhuanpan.R
import com.prinorio.lb_common.base.BaseDialog
import com.prinorio.lb_common.utils.ToastUtils

class GuessNumSetDialog(mContext: Context) : BaseDialog(mContext) {
    private lateinit var sureView : View
    private lateinit var minView : EditText
    private lateinit var maxView : EditText
    private lateinit var numView : EditText
    private lateinit var checkBox : CheckBox
    override fun getLayoutRes(): Int {
        return R.layout.dialog_guess_num_set
    }

    override fun init(v: View) {
        sureView = v.findViewById(R.id.mSure)
        minView = v.findViewById(R.id.etMinNum)
        maxView = v.findViewById(R.id.etMaxNum)
        numView = v.findViewById(R.id.etNum)
        checkBox = v.findViewById(R.id.cbShockSwitch)
        minView.filters = arrayOf(numberFilter)
        maxView.filters = arrayOf(numberFilter)
        numView.filters = arrayOf(numberFilter)
        // The stored value holds four comma-separated fields in the order min, max, count, flag;
        // with nothing saved, the defaults give 1 to 10, one number and the box unchecked. The
        // indexes 0 to 3 below rely on that order.
        val data : String = Hawk.get("game_guess_num_set_data", "1,10,1,0")
        val dataArray : List<String> = data.split(",")
        minView.setText(dataArray[0])
        maxView.setText(dataArray[1])
        numView.setText(dataArray[2])
        // Any nonzero fourth field checks the box, while submitSettings only ever writes 1 or 0.
        checkBox.isChecked = dataArray[3].toInt() != 0
        minView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val input = s.toString()
                // Calling setText inside this callback runs the watcher again with the new text,
                // so each pass drops one zero until none lead: "007" becomes "07", then "7". A
                // lone "0" ends up empty.
                if (input.isNotEmpty()) {
                    // 如果第一个字符是 '0'，则去掉它
                    if (input.startsWith("0")) {
                        // 移除第一个 '0'
                        minView.setText(input.substring(1))
                        minView.setSelection(minView.text.length) // 设置光标到末尾
                    }
                }

                if (input.isNotEmpty()) {
                    // Digits too many for an Int are above any cap.
                    val value = input.toIntOrNull() ?: Int.MAX_VALUE
                    // Clamping also re-enters the watcher with "99999", which passes both checks
                    // and stops there; typing "123456" therefore leaves 99999.
                    if (value > 99999) {
                        minView.setText("99999")
                        minView.setSelection(minView.text.length)  // 将光标移到末尾
                    }
                }
            }
        })
        maxView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val input = s.toString()
                if (input.isNotEmpty()) {
                    // 如果第一个字符是 '0'，则去掉它
                    if (input.startsWith("0")) {
                        // 移除第一个 '0'
                        maxView.setText(input.substring(1))
                        maxView.setSelection(maxView.text.length) // 设置光标到末尾
                    }
                }

                if (input.isNotEmpty()) {
                    // Same two passes as the minimum field, with the same 99999 cap.
                    val value = input.toIntOrNull() ?: Int.MAX_VALUE
                    if (value > 99999) {
                        maxView.setText("99999")
                        maxView.setSelection(maxView.text.length)  // 将光标移到末尾
                    }
                }
            }
        })
        numView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val input = s.toString()
                if (input.isNotEmpty()) {
                    // 如果第一个字符是 '0'，则去掉它
                    if (input.startsWith("0")) {
                        // 移除第一个 '0'
                        numView.setText(input.substring(1))
                        numView.setSelection(numView.text.length) // 设置光标到末尾
                    }
                }

                if (input.isNotEmpty()) {
                    val value = input.toIntOrNull() ?: Int.MAX_VALUE
                    // The count field has a lower cap, so anything above 100, such as 250, becomes
                    // 100.
                    if (value > 100) {
                        numView.setText("100")
                        numView.setSelection(numView.text.length)  // 将光标移到末尾
                    }
                }
            }
        })
        sureView.setOnClickListener { submitSettings(it) }
    }

    /**
     * Invoked only after the new string is stored, so a listener reading the Hawk key sees the
     * saved values.
     */
    var onSureListener: ClickListener? = null

    private fun submitSettings(view: View) {
        // Empty fields are rejected first so the toInt calls below never see empty text; each
        // failed check shows a toast and returns without saving.
        if (minView.text.toString().isEmpty()) {
            ToastUtils.showToast("请输入最小值")
            return
        }
        if (maxView.text.toString().isEmpty()) {
            ToastUtils.showToast("请输入最大值")
            return
        }
        if (numView.text.toString().isEmpty()) {
            ToastUtils.showToast("请输入抽取个数")
            return
        }
        // Equal bounds pass; only a minimum above the maximum is refused, so min 5 with max 3
        // shows a toast and leaves the dialog open.
        if (minView.text.toString().toInt() > maxView.text.toString().toInt()) {
            ToastUtils.showToast("最小值不能大于最大值")
            return
        }
        // Builds the same four-field format that init reads, for example "5,20,3,1" for min 5, max
        // 20, count 3 with the box checked.
        val data = StringBuilder().append(minView.text.toString().toInt()).append(",")
            .append(maxView.text.toString().toInt()).append(",")
            .append(numView.text.toString().toInt()).append(",")
            .append(if (checkBox.isChecked) 1 else 0).toString()
        Hawk.put("game_guess_num_set_data", data)
        if (onSureListener != null) {
            onSureListener!!.onClick()
        }
        // Closes the dialog only after a successful save; every early return above keeps it open.
        cancel()
    }

    /** Allows only numbers input  */
    private val numberFilter = InputFilter { source, start, end, dest, dstart, dend ->
        for (i in start until end) {
            // Checks every character of the inserted range; one non-digit makes the filter return
            // an empty string, dropping the whole insertion, so pasting "12a" adds nothing.
            if (!Character.isDigit(source[i])) {
                return@InputFilter ""
            }
        }
        // Returning null tells the EditText to accept the source text unchanged.
        null
    }
}
