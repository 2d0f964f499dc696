/*
 * A fun interface, so Kotlin callers can pass a lambda for it.
 */
package com.prinorio.lb_common.dialog

fun interface CommonClickListener {
    fun onClick()
}
