package app.startup.permission

import OooO0o0.OooO00o.OooO00o.OooO0O0.OooO00o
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

        val pvBuilder = OooO00o(mContext, ::onOptionsSelected)
        pvBuilder.OooO0O0(true)
        pvBuilder.OooO0o0(mContext.getString(2131755069))
        pvBuilder.OooO0OO(mContext.getString(2131755060))
        pvBuilder.OooO0o(mContext.getString(2131755299))
        // Built early so pvOptions is initialised before customLayout captures it.
        var pvOptions = pvBuilder.OooO00o<String>()

        // The buttons act on whichever picker was built last
        fun customLayout(v: View) {
            v.findViewById<TextView>(R.id.btnSubmit).setOnClickListener { v: View? ->
                pvOptions.OooOoO0()
                pvOptions.OooO0o()
            }
            v.findViewById<TextView>(R.id.btnCancel).setOnClickListener { v: View? ->
                pvOptions.OooO0o()
            }
        }

        // The layout must be registered before the second build so that picker uses these buttons.
        pvBuilder.OooO0Oo(2131427381, ::customLayout)
        pvOptions = pvBuilder.OooO00o<String>()

        // The callback's options1 indexes this same list.
        pvOptions.OooOoO(options1Items)
        pvOptions.OooOo0()
    }
}
