/*
 * As a function object, it fits wherever a no-argument callback is expected.
 */
package com.ralrivik.zyzhuanpan.features.home.viewmode

import android.util.Log

/**
 * Completion callback shared by both observers; it only logs.
 */
object MainRequestCompleted : () -> Unit {
    override fun invoke() {
        Log.e("completed", "completed")
    }
}
