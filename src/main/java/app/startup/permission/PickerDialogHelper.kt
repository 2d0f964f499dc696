/*
 * Shows a three-choice gender picker with a custom layout and hands the chosen label to the
 * caller's callback. The builder is configured and built once, then given the custom layout and
 * built again, and only that second picker is filled and shown.
 */
package app.startup.permission

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import android.content.Context
import android.view.View
import android.widget.TextView
import com.ralrivik.zyzhuanpan.R

object PickerDialogHelper {
    fun showOptionsPicker(mContext: Context, callback: (String) -> Unit) {
        val options1Items = listOf<String>(
            mContext.getString(R.string.gender_male),
            mContext.getString(R.string.gender_female),
            mContext.getString(R.string.gender_secret)
        )
        fun onOptionsSelected(options1: Int, options2: Int, options3: Int, v: View) {
            // The list order is male, female, secret, so index 0 yields the male label.
            val selectedItem = options1Items[options1]
            callback(selectedItem)
        }

        val pvBuilder = OptionsPickerBuilder(mContext, ::onOptionsSelected)
        pvBuilder.setOutSideCancelable(true)
        pvBuilder.setSubmitText(mContext.getString(R.string.picker_confirm))
        pvBuilder.setCancelText(mContext.getString(R.string.picker_cancel))
        pvBuilder.setTitleText(mContext.getString(R.string.gender_title))
        // This first build gives pvOptions a value before customLayout captures the variable, and
        // the later reassignment is what its button handlers see.
        var pvOptions = pvBuilder.build<String>()

        // The buttons act on whichever picker was built last
        fun customLayout(v: View) {
            v.findViewById<TextView>(R.id.btnSubmit).setOnClickListener { v: View? ->
                pvOptions.returnData()
                pvOptions.dismiss()
            }
            v.findViewById<TextView>(R.id.btnCancel).setOnClickListener { v: View? ->
                pvOptions.dismiss()
            }
        }

        pvBuilder.setLayoutRes(R.layout.dialog_options_picker, ::customLayout)
        pvOptions = pvBuilder.build<String>()

        // Only the first column is set, so options2 and options3 go unused.
        pvOptions.setPicker(options1Items)
        pvOptions.show()
    }
}
