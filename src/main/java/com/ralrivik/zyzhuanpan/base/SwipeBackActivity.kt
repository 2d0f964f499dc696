/*
 * Lets any subclass close itself with a right swipe. The touch-down point is stored, and on
 * release a horizontal move of more than 200 px that is larger than the vertical move finishes the
 * activity. Only touches that no child view consumed reach this Activity method.
 */
package com.ralrivik.zyzhuanpan.base

import android.view.MotionEvent
import androidx.databinding.ViewDataBinding
import com.prinorio.lb_common.base.BaseVActivity

abstract class SwipeBackActivity<B : ViewDataBinding> : BaseVActivity<B>() {

    private var downX: Float = 0f
    private var downY: Float = 0f

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val upX = event.x
                val upY = event.y
                val deltaX = upX - downX
                val deltaY = upY - downY
                // 判断是否是右滑退出
                if (deltaX > 200 && Math.abs(deltaX) > Math.abs(deltaY)) {
                    finish()
                }
            }
        }
        return super.onTouchEvent(event)
    }

}
