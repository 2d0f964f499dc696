/*
 * The body runs at most once per process; later calls, from any thread, return at once.
 */
package lib.app.core.startup

import android.content.Context
import com.prinorio.lb_common.LbCommon
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Init of the remaining SDKs. Called from App.onCreate and again after consent on a background
 * thread (StartupHelper), so it runs once and touches no UI. No SDK of the build needs more here
 * (Umeng's init needs an app key the app doesn't hold).
 */
object AppInitializer {
    private val started = AtomicBoolean(false)

    @JvmStatic
    fun init(context: Context) {
        // compareAndSet makes the check and the set one atomic step, so two concurrent calls
        // cannot both pass.
        if (!started.compareAndSet(false, true)) return
        LbCommon.showLog("AppInitializer.init " + context.packageName)
    }
}
