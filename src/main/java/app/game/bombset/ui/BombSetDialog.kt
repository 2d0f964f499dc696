/*
 * Edits the board size and mine count for the bomb game: three digit-only fields are filled from
 * the Hawk key "game_bomb_set_data", kept within limits by text watchers while the user types,
 * then checked and written back when the confirm view is clicked. The row and column watchers
 * recompute maxNum as rows × columns − 1 and pull the bomb field down to it. The bomb watcher
 * clamps to that shared bound. Saving also calls listener and closes the dialog.
 */
package app.game.bombset.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ui.callback.ClickListener
import com.orhanobut.hawk.Hawk
import com.ralrivik.zyzhuanpan.R
import com.prinorio.lb_common.base.BaseDialog
import com.prinorio.lb_common.utils.ToastUtils

/**
 * The listener must be set before the user confirms, because it is read only in the click handler.
 */
class BombSetDialog(mContext: Context) : BaseDialog(mContext) {
    private lateinit var sureButton: View
    private lateinit var bombNumInput: EditText
    private lateinit var rowNumInput: EditText
    private lateinit var columnNumInput: EditText
    private lateinit var maxNumView: TextView
    /**
     * Called after the new values are stored, so a receiver reading Hawk sees the saved triple.
     */
    var listener: ClickListener? = null
    /**
     * These three hold the loaded values only while init fills the fields; the click handler
     * declares its own locals with the same names.
     */
    private var bombNum = 0
    private var columnNum = 0
    private var rowNum = 0
    /**
     * Starts at 8, the bound for the default 3×3 grid. init and the row and column watchers
     * overwrite it.
     */
    var maxNum = 8
    override fun getLayoutRes(): Int {
        return R.layout.game_dialog_bomb_set_main
    }

    override fun init(v: View) {
        sureButton = v.findViewById(R.id.mSure)
        bombNumInput = v.findViewById(R.id.etBombNum)
        rowNumInput = v.findViewById(R.id.etRowNum)
        columnNumInput = v.findViewById(R.id.etColmunNum)
        maxNumView = v.findViewById(R.id.tvMaxNumInput)
        // The same filter instance is shared by all three fields. It holds no state, so sharing it
        // is harmless.
        bombNumInput.filters = arrayOf(numberFilter)
        rowNumInput.filters = arrayOf(numberFilter)
        columnNumInput.filters = arrayOf(numberFilter)
        // Stored as "bombs,rows,columns"
        val data: String = Hawk.get("game_bomb_set_data", "2,3,3")
        // The stored string must split into at least three parts that toInt accepts, or the
        // indexing and parsing below fail.
        val strings = data.split(",").toTypedArray()
        bombNum = strings[0].toInt()
        rowNum = strings[1].toInt()
        columnNum = strings[2].toInt()
        bombNumInput.setText(bombNum.toString())
        rowNumInput.setText(rowNum.toString())
        columnNumInput.setText(columnNum.toString())
        // Watchers are attached only after the saved values are filled in, so the bound of the
        // saved grid is set here.
        maxNum = rowNum * columnNum - 1
        // With the default "2,3,3" the label reads "(1-8)".
        maxNumView.text = "(1-$maxNum)"
        bombNumInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                // The zero strip drops one leading zero per pass. setText starts this watcher
                // again, so "05" becomes "5", and "0" alone becomes an empty field.
                if (text.isNotEmpty() && text.startsWith("0")) {
                    bombNumInput.setText(text.substring(1))
                    bombNumInput.setSelection(bombNumInput.text.length)
                }
                // This check uses the text captured before the zero strip; the re-entered pass has
                // already handled the stripped text by then.
                // Digits too many for an Int are above any bound.
                if (text.isNotEmpty() && (text.toIntOrNull() ?: Int.MAX_VALUE) > maxNum) {
                    bombNumInput.setText(maxNum.toString())
                    bombNumInput.setSelection(bombNumInput.text.length)
                }
            }
        })
        rowNumInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                if (text.isNotEmpty() && text.startsWith("0")) {
                    rowNumInput.setText(text.substring(1))
                    rowNumInput.setSelection(rowNumInput.text.length)
                }
                // Rows are capped at 10, so typing "12" becomes "10". Because leading zeros are
                // stripped, a non-empty value is always at least 1.
                if (text.isNotEmpty() && (text.toIntOrNull() ?: Int.MAX_VALUE) > 10) {
                    rowNumInput.setText("10")
                    rowNumInput.setSelection(rowNumInput.text.length)
                }
                // The field is read again rather than using text, so the value after any strip or
                // clamp decides the bound.
                val rowNumText = rowNumInput.text.toString()
                if (rowNumText.isNotEmpty()) {
                    val columnNumText = columnNumInput.text.toString()
                    if (columnNumText.isNotEmpty()) {
                        // For 10 rows and 3 columns, maxNum becomes 29. The bound is updated only
                        // when both size fields are non-empty, so clearing one keeps the previous
                        // bound.
                        maxNum = rowNumInput.text.toString().toInt() * columnNumInput.text.toString().toInt() - 1
                        val bombNumText = bombNumInput.text.toString()
                        // The bomb field is lowered only when it exceeds the new bound. Its own
                        // watcher then runs against the maxNum already updated here.
                        if (bombNumText.isNotEmpty() && bombNumInput.text.toString().toInt() > maxNum) {
                            bombNumInput.setText(maxNum.toString())
                        }
                        maxNumView.text = "(1-$maxNum)"
                    }
                }
            }
        })
        // This mirrors the row watcher with the roles swapped, so either field can shrink the grid
        // and lower the bomb count.
        columnNumInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                if (text.isNotEmpty() && text.startsWith("0")) {
                    columnNumInput.setText(text.substring(1))
                    columnNumInput.setSelection(columnNumInput.text.length)
                }
                if (text.isNotEmpty() && (text.toIntOrNull() ?: Int.MAX_VALUE) > 10) {
                    columnNumInput.setText("10")
                    columnNumInput.setSelection(columnNumInput.text.length)
                }
                val rowNumText = rowNumInput.text.toString()
                if (rowNumText.isNotEmpty()) {
                    val columnNumText = columnNumInput.text.toString()
                    if (columnNumText.isNotEmpty()) {
                        maxNum = rowNumInput.text.toString().toInt() * columnNumInput.text.toString().toInt() - 1
                        val bombNumText = bombNumInput.text.toString()
                        if (bombNumText.isNotEmpty() && bombNumInput.text.toString().toInt() > maxNum) {
                            bombNumInput.setText(maxNum.toString())
                        }
                        maxNumView.text = "(1-$maxNum)"
                    }
                }
            }
        })
        // The checks run in the order bombs, rows, columns, and only the first empty field is
        // reported in a toast.
        sureButton.setOnClickListener {
            val bombNumText = bombNumInput.text.toString()
            if (bombNumText.isEmpty()) {
                ToastUtils.showToast("请输入炸弹数量")
                return@setOnClickListener
            }
            val rowNumText = rowNumInput.text.toString()
            if (rowNumText.isEmpty()) {
                ToastUtils.showToast("请输入行数")
                return@setOnClickListener
            }
            val columnNumText = columnNumInput.text.toString()
            if (columnNumText.isEmpty()) {
                ToastUtils.showToast("请输入列数")
                return@setOnClickListener
            }
            val bombCount = bombNumInput.text.toString().toInt()
            val rowNum = rowNumInput.text.toString().toInt()
            val columnNum = columnNumInput.text.toString().toInt()
            // This repeats the bound check from the fields themselves instead of trusting maxNum.
            // For 3×3 with 9 bombs, 9 > 8 is rejected.
            if (bombCount > rowNum * columnNum - 1) {
                ToastUtils.showToast("炸弹数量超过最大数量")
                return@setOnClickListener
            }
            // Each value is parsed to an Int before it is written, so the stored text is in the
            // same "b,r,c" form that init splits.
            val newData = StringBuilder()
                .append(bombNumInput.text.toString().toInt())
                .append(',')
                .append(rowNumInput.text.toString().toInt())
                .append(',')
                .append(columnNumInput.text.toString().toInt())
                .toString()
            Hawk.put("game_bomb_set_data", newData)
            if (listener != null) {
                listener!!.onClick()
            }
            // The dialog closes only after a successful save. Every rejected path returns earlier
            // and leaves it open.
            cancel()
        }
    }

    // Rejects any input containing a non-digit character
    private val numberFilter = InputFilter { source, start, end, dest, dstart, dend ->
        for (i in start until end) {
            // If any character of the inserted text is not a digit, the whole insertion is
            // replaced with "". So pasting "12a" inserts nothing.
            if (!Character.isDigit(source[i])) {
                return@InputFilter ""
            }
        }
        // Returning null accepts the source unchanged.
        null
    }
}
