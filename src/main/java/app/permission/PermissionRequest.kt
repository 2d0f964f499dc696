/*
 * A builder-style wrapper over the activity result registry. request drops the permissions already
 * held and reports at once if none are missing. Otherwise it registers a one-shot launcher under a
 * unique key, launches it for the missing ones and, when the result arrives, splits the original
 * list into granted and denied.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for runtime permissions: PermissionRequest.with(activity).permission(list).request(callback).
 * Permissions already held are reported at once; the others go through the system dialog.
 */
class PermissionRequest private constructor(private val context: Context) {
    private var permissions: List<String> = emptyList()

    fun permission(permissions: List<String>): PermissionRequest {
        this.permissions = permissions
        return this
    }

    fun request(callback: PermissionCallback) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onGranted(permissions, true)
            return
        }
        // The cast throws if the context is not a ComponentActivity; it is reached only when a
        // permission is missing.
        val activity = context as ComponentActivity
        // nanoTime gives each registration its own key, so overlapping requests never share a
        // launcher.
        val key = "permission_request_" + System.nanoTime()
        // Declared before register so that the result lambda can unregister its own launcher after
        // one use.
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            key, ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            // Example: for [CAMERA, MIC] with CAMERA held and MIC refused, granted is [CAMERA] and
            // denied is [MIC], which gives onGranted([CAMERA], false) and then onDenied([MIC],
            // never).
            val granted = permissions.filter { it !in missing || result[it] == true }
            val denied = permissions - granted
            if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
            if (denied.isNotEmpty()) {
                // Denied without a rationale to show means "don't ask again" was chosen.
                val never = denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                callback.onDenied(denied, never)
            }
        }
        launcher.launch(missing.toTypedArray())
    }

    companion object {
        @JvmStatic
        fun with(context: Context): PermissionRequest = PermissionRequest(context)
    }
}
