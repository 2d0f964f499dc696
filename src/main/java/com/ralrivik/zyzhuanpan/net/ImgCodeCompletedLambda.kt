/*
 * Completion hook that logs "completed" under the tag "completed" at error level.
 */
package com.ralrivik.zyzhuanpan.net

import android.util.Log

object ImgCodeCompletedLambda : () -> Unit {
    override fun invoke() {
        Log.e("completed", "completed")
    }
}
