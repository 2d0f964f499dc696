/*
 * A base for dialogs with a title-less, transparent window. onCreate inflates getLayoutRes, sets
 * it as the content and passes the root to init. config sizes the window.
 */
package com.prinorio.lb_common.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window

/**
 * The view is built in onCreate, that is on the first show(), so subclass fields are set by then
 * and callers call show() before the setters that touch the views.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {
    val mContext: Context = context

    abstract fun getLayoutRes(): Int

    abstract fun init(v: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Inflated with no parent, so the root's own layout_ size attributes are dropped. The
        // window size comes from config instead.
        val v = LayoutInflater.from(context).inflate(getLayoutRes(), null)
        setContentView(v)
        init(v)
    }

    fun config(width: Int, height: Int) {
        window?.setLayout(width, height)
    }
}
