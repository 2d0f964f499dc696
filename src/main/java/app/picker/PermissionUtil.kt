/*
 * Checks both storage permissions. If both are granted, it calls status(0) at once. Otherwise it
 * shows a confirmation dialog and asks the system only after the user confirms. status is never
 * called on that path, and the grant outcome arrives through the Activity's permission-result
 * callback with request code 10.
 */
package app.picker

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.feedback.dialog.FeedbackClickHandler
import app.feedback.dialog.SureCancelDialog
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

object PermissionUtil {
    val storagePermissions = listOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    fun checkAndRequestPermissions(mContext: Context, content: String? = "选择照片需要存储权限", status: (Int) -> Unit) {
        val data = storagePermissions.filter {
            ContextCompat.checkSelfPermission(mContext, it) != PackageManager.PERMISSION_GRANTED
        }

        if (data.isNotEmpty()) {
            SureCancelDialog(mContext).let {
                it.show()
                it.setContent(content ?: "选择照片需要存储权限")
                it.sureCallback = FeedbackClickHandler {
                    requestStoragePermissions(mContext)
                }
            }
        } else {
            status(0)
        }
    }

    private fun requestStoragePermissions(mContext: Context) {
        // mContext must be an Activity, or this cast throws.
        ActivityCompat.requestPermissions(
            mContext as Activity,
            storagePermissions.toTypedArray(),
            10
        )
    }
}
