/*
 * Completion action for dictionary lookups; it logs "completed" at error level.
 */
package com.ralrivik.zyzhuanpan.net

import android.util.Log

object CommonDictionaryCompletedLambda : () -> Unit {
    override fun invoke() {
        Log.e("completed", "completed")
    }
}
