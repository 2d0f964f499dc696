/*
 * preInit only writes a log line with the package name, and it can run any number of times.
 */
package lib.app.core.startup

import android.app.Application
import com.prinorio.lb_common.LbCommon

/**
 * Setup allowed before the user's consent: it reads no device data. No SDK here needs a pre-init,
 * so this only notes the start.
 */
object Instrumentals {
    fun preInit(app: Application) {
        LbCommon.showLog("preInit " + app.packageName)
    }
}
