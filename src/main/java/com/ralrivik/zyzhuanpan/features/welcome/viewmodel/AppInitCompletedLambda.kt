/*
 * Completion action for the app-init stream; it only logs "completed" at error level.
 */
package com.ralrivik.zyzhuanpan.features.welcome.viewmodel

import android.util.Log

object AppInitCompletedLambda : () -> Unit {
    override fun invoke() {
        Log.e("completed", "completed")
    }
}
