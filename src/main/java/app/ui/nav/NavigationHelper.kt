/*
 * Opens WxLoginActivity from the given activity with a plain explicit intent. It adds no extras or
 * flags and does not finish the caller.
 */
package app.ui.nav

import android.app.Activity
import android.content.Intent
import com.ralrivik.zyzhuanpan.features.login.view.WxLoginActivity

object NavigationHelper {
    /** The login hub, which leads to the SMS-code, password and WeChat logins. */
    fun startLoginActivity(activity: Activity) {
        activity.startActivity(Intent(activity, WxLoginActivity::class.java))
    }
}
