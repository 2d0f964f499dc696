/*
 * Lets any Dialog join DialogUtil's shared display queue by extension call.
 */
@file:JvmName("DialogUtilKt")

package com.prinorio.lb_common.utils

import android.app.Dialog

fun Dialog.showForQueue(){
    DialogUtil.addActivityDialog(this)
}
