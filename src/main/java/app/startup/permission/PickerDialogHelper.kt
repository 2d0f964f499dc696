package app.startup.permission

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import android.content.Context
import android.view.View
import android.widget.TextView
import com.ralrivik.zyzhuanpan.R

object PickerDialogHelper {
    fun showOptionsPicker(mContext: Context, callback: (String) -> Unit) {
        val options1Items = listOf<String>(
            mContext.getString(2131755298),
            mContext.getString(2131755301),
            mContext.getString(2131755300)
        )
        // options1 indexes options1Items. The list has one level, so options2, options3 and v are
        // ignored.
        fun onOptionsSelected(options1: Int, options2: Int, options3: Int, v: View) {
            val selectedItem = options1Items[options1]
            callback(selectedItem)
        }

        val pvBuilder = OptionsPickerBuilder(mContext, ::onOptionsSelected)
        pvBuilder.setOutSideCancelable(true)
        pvBuilder.setSubmitText(mContext.getString(2131755069))
        pvBuilder.setCancelText(mContext.getString(2131755060))
        pvBuilder.setTitleText(mContext.getString(2131755299))
        // Built early so pvOptions is initialised before customLayout captures it.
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

        // The layout must be registered before the second build so that picker uses these buttons.
        pvBuilder.setLayoutRes(2131427381, ::customLayout)
        pvOptions = pvBuilder.build<String>()

        // The callback's options1 indexes this same list.
        pvOptions.setPicker(options1Items)
        pvOptions.show()
    }
}
