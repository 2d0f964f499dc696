/*
 * Completion action for register; it logs "completed" at error level.
 */
package com.ralrivik.zyzhuanpan.net

import android.util.Log

object CommonNetCompletedLambda : () -> Unit {
    override fun invoke() {
        Log.e("completed", "completed")
    }
}
