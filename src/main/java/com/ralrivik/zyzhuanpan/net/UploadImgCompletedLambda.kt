/*
 * Completion action for image uploads; it logs "completed" at error level.
 */
package com.ralrivik.zyzhuanpan.net

import android.util.Log

object UploadImgCompletedLambda : () -> Unit {
    override fun invoke() {
        Log.e("completed", "completed")
    }
}
