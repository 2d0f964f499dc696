/*
 * Guards a one-time start step with an atomic flag; the step itself only logs the package name.
 */
package app.init

import android.content.Context
import com.prinorio.lb_common.LbCommon
import java.util.concurrent.atomic.AtomicBoolean

/**
 * SDK start after the user allowed device data; StartupHelper calls it on a background thread,
 * so it runs once and touches no UI. The IM SDK is started by StartupHelper itself.
 */
object SdkInitializer {
    private val started = AtomicBoolean(false)

    @JvmStatic
    fun init(context: Context) {
        // compareAndSet lets exactly one caller through, even when threads race; every later call
        // returns at once.
        if (!started.compareAndSet(false, true)) return
        LbCommon.showLog("SdkInitializer.init " + context.packageName)
    }
}
