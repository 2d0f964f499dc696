/*
 * Moves an image up and down with the finger and tells resultCallback how the drag went. DOWN
 * records the finger's raw screen Y. Each MOVE shifts y by the change since the last event,
 * clamped so offsetY stays in range, and then updates lastTouchY. Moving down to the start reports
 * 0, and any upward move reports 1. Callers set isAnimating to keep new drags from starting.
 */
package com.ralrivik.zyzhuanpan.features.game.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import com.prinorio.lb_common.utils.AndroidUtils
import app.ui.callback.ResultCallback

/**
 * Dragged vertically between its start and 160dp above it. offsetY is the current offset: 0 at
 * the start, negative when up.
 */
class DraggableVerticalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {
    private var originalY = 0f //记录控件初始 Y 坐标
    /**
     * Changes by the same amount that this view moves y, so y minus offsetY stays at the starting
     * position.
     */
    var offsetY: Float = 0f //记录控件已移动的距离
    private var lastTouchY = 0f  // 记录上一次触摸的 Y 坐标
    /**
     * Set from outside and checked only on DOWN, so a drag already in progress continues when it
     * becomes true.
     */
    var isAnimating = false
    var resultCallback: ResultCallback? = null

    init {
        // 记录控件初始 Y 坐标
        post { originalY = y }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on DOWN while isAnimating is set means the rest of that gesture
                // never reaches this view.
                if (isAnimating) return false
                // rawY is measured on the screen, so it stays stable while the view moves under
                // the finger. A view-local y would shift with every move.
                lastTouchY = event.rawY
                Log.d("DraggableVerticalView", "ACTION_DOWN:$lastTouchY")
                Log.d("DraggableVerticalView", "lastTouchY:$lastTouchY")
            }

            MotionEvent.ACTION_MOVE -> {
                Log.d("DraggableVerticalView", "ACTION_MOVE:$lastTouchY")
                // 计算移动的相对值
                val deltaY = event.rawY - lastTouchY
                // 应用移动的相对值
                Log.d("DraggableVerticalView", "deltaY:$deltaY")
                //向下移动，最多回到初始位置
                if (deltaY > 0F) {
                    // Clamps at the start. With offsetY -30 and deltaY 50, the sum 20 is not below
                    // 0, so y moves back only 30 and offsetY becomes 0.
                    when (offsetY + deltaY < 0) {
                        true -> {
                            offsetY += deltaY
                            val newY = this.y + deltaY
                            y = newY
                            Log.d("DraggableVerticalView", "newY:$newY")
                            lastTouchY = event.rawY
                            Log.d("DraggableVerticalView", "lastTouchY:$newY $offsetY")
                        }

                        else -> {
                            val newY = this.y + (0 - offsetY)
                            y = newY
                            Log.d("DraggableVerticalView", "newY:$newY")
                            offsetY = 0F
                            lastTouchY = event.rawY
                            Log.d("DraggableVerticalView", "lastTouchY:$newY $offsetY")

                            // Fires on every downward move that reaches the start, including
                            // repeated moves while the view is already at 0.
                            resultCallback?.onResult(0)
                        }
                    }
                }
                //向上移动，最多移动160dp
                if (deltaY < 0F) {
                    // Clamps at the top. If dp2px gives 320 px, then offsetY -300 with deltaY -50
                    // moves y by only -20 and sets offsetY to -320.
                    when (offsetY + deltaY > -AndroidUtils.dp2px(context, 160f)) {
                        true -> {
                            offsetY += deltaY
                            val newY = this.y + deltaY
                            y = newY
                            Log.d("DraggableVerticalView", "newY:$newY")
                            lastTouchY = event.rawY
                            Log.d("DraggableVerticalView", "lastTouchY:$newY $offsetY")
                        }

                        else -> {
                            val newY =
                                this.y + (-AndroidUtils.dp2px(context, 160f) - offsetY)
                            y = newY
                            Log.d("DraggableVerticalView", "newY:$newY")
                            offsetY = -AndroidUtils.dp2px(context, 160f)
                            lastTouchY = event.rawY
                            Log.d("DraggableVerticalView", "lastTouchY:$newY $offsetY")
                        }
                    }
                    // Reported for every upward move, even when the view is already held at the
                    // top.
                    this.resultCallback?.onResult(1)
                }

            }
        }
        // Claims every event so that MOVEs keep arriving, except DOWN while isAnimating is set.
        return true
    }
}
