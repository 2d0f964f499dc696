/*
 * A reusable completion callback that only logs when a stream completes.
 */
package com.ralrivik.zyzhuanpan.features.login.viewmodel

import android.util.Log

object WxBindCompletion : () -> Unit {
    override fun invoke() {
        Log.e("completed", "completed")
    }
}
