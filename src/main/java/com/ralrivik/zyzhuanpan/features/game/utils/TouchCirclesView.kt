/*
 * Draws an animated circle under each finger on the view and, once two or more fingers stay down
 * through a countdown, moves a highlight across them and then picks one at random as the winner.
 * onTouchEvent keeps the circles map keyed by pointer id, starts a pulse animator for each finger,
 * and cancels and restarts the countdown on every finger down or up. The countdown's finish calls
 * startBlinking, whose own timer moves blinkingCircleId and marks one circle when it ends. onDraw
 * reads the shared circles, blinking flag and message on each frame. resultCallback gets false on
 * any finger down and true once every finger has lifted.
 */
package com.ralrivik.zyzhuanpan.features.game.utils

import app.game.card.model.CircleTouchState
import app.ui.callback.ResultCallback
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.Shader
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

class TouchCirclesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {
    /**
     * Base radius for each finger's circle. startPulse reads it when it builds an animator, and
     * the blink highlight is always three times this value, whatever the pulse is doing.
     */
    var defaultCircleRadius = 100f
    var resultCallback: ResultCallback? = null
    /**
     * Keyed by the MotionEvent pointer id. An entry is added on a down and removed on its up, so
     * the map size equals the number of fingers on the screen.
     */
    private val circles = mutableMapOf<Int, CircleTouchState>()
    /**
     * The circle that gets the gold highlight during the blink phase. It is read only while
     * blinking is true.
     */
    var blinkingCircleId: Int? = null
    /**
     * Set by startBlinking and cleared by every finger down or up. onFinish picks a winner only
     * while it is still set.
     */
    private var blinking = false
    var blinkTimer: CountDownTimer? = null

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 60f
        textAlign = Paint.Align.CENTER
    }

    /**
     * Text centred on the view during the countdown. onDraw skips it while it is empty.
     */
    private var message: String = ""

    // 倒计时定时器
    private val restartTimer = object : CountDownTimer(4000, 1000) {
        // The value is whole seconds left, rounded down, so the number shown drops by one on each
        // one-second tick.
        override fun onTick(millisUntilFinished: Long) {
            message = "倒计时 ${millisUntilFinished / 1000} 秒后开始"
            invalidate()
        }

        // The winner is drawn only after the countdown has run its full four seconds with no
        // finger going down or up.
        override fun onFinish() {
            message = ""
            startBlinking()
        }
    }

    // The running pulse of each finger, ended when the finger lifts or its id goes down again.
    private val pulses = mutableMapOf<Int, ValueAnimator>()

    /**
     * The radius range is fixed from defaultCircleRadius when the call is made, so a later change
     * to that field only affects fingers that go down afterwards.
     */
    fun startPulse(id: Int) {
        // Each call starts a new endless animator in place of the id's last one. The radius swings
        // 100 → 150 → 100 each second at the default radius, and the offset wraps once it passes 360.
        val animator = ValueAnimator.ofFloat(
            defaultCircleRadius, defaultCircleRadius * 1.5f, defaultCircleRadius
        ).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                // The listener may fire after the finger's entry has been removed, so each frame
                // checks the map before writing.
                if (circles[id] != null) {
                    circles[id]!!.circleRadius = it.animatedValue as Float
                    circles[id]!!.rotationAngleOffset += 5
                    if (circles[id]!!.rotationAngleOffset > 360) {
                        circles[id]!!.rotationAngleOffset = 0f
                    }
                }
                invalidate()
            }
        }
        // put returns the animator the id had before. Cancelling it stops two animators from
        // writing the same circle.
        pulses.put(id, animator)?.cancel()
        animator.start()
    }

    /**
     * Each new circle takes a random colour from this list, and so does a previous winner when it
     * is reset. Red is not in the list and is kept for the winner.
     */
    val brightColors = listOf(
        Color.parseColor("#FFEB3B"),      // 亮黄色
        Color.parseColor("#FFC107"),      // 琥珀色
        Color.parseColor("#FF9800"),      // 橙色
        Color.parseColor("#FF5722"),      // 深橙色
        Color.parseColor("#9C27B0"),      // 紫色
        Color.parseColor("#673AB7"),      // 深紫色
        Color.parseColor("#3F51B5"),      // 靛蓝
        Color.parseColor("#03A9F4"),      // 浅蓝
        Color.parseColor("#00BCD4"),      // 青色
        Color.parseColor("#009688"),      // 蓝绿色
        Color.parseColor("#4CAF50"),      // 绿色
        Color.parseColor("#8BC34A")       // 浅绿色
    )

    private fun startBlinking() {
        blinking = true
        // A winner kept from the last round goes back to an ordinary circle, so one winner is marked.
        circles.values.filter { it.isSelect }.forEach {
            it.isSelect = false
            it.paint.color = brightColors.random()
        }

        // Ticks every 100 ms for 3 s, so the highlight moves to a new circle about 30 times before
        // the pick.
        blinkTimer = object : CountDownTimer(3000, 100) {
            override fun onTick(millisUntilFinished: Long) {
                // 更新当前闪烁的圆圈ID
                blinkingCircleId = circles.keys.filter {
                    it != blinkingCircleId //继续保持 上次选中就不参与 重抽
                }.random()
                invalidate()
            }

            // Android skips onFinish for a cancelled timer. The blinking flag adds a second guard.
            override fun onFinish() {
                if (blinking) {
                    blinking = false
                    // The winner is drawn again at random from all the circles, not taken from the
                    // last highlighted one.
                    val selectedId = circles.keys.randomOrNull()
                    circles[selectedId]?.paint!!.color = Color.RED
                    circles[selectedId]?.isSelect = true
                    invalidate()
                }
            }
        }
        blinkTimer?.start()
    }

    /**
     * Each winner ring and each pulse uses circleRadius, so all of them grow and shrink with the
     * pulse.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The winner gets six rings at 1.0 to 3.0 times the radius, 0.4 apart. At radius 100 that
        // gives rings from 100 to 300. The rings use the circle's paint as the branch below left
        // it.
        circles.forEach { (circleId, circle) ->
            if (circle.isSelect) {
                canvas.drawCircle(
                    circle.touchPoints.x, circle.touchPoints.y, circle.circleRadius, circle.paint
                )
                canvas.drawCircle(
                    circle.touchPoints.x,
                    circle.touchPoints.y,
                    circle.circleRadius * 1.4f, //间距比例
                    circle.paint
                )
                canvas.drawCircle(
                    circle.touchPoints.x,
                    circle.touchPoints.y,
                    circle.circleRadius * 1.8f, //间距比例
                    circle.paint
                )
                canvas.drawCircle(
                    circle.touchPoints.x,
                    circle.touchPoints.y,
                    circle.circleRadius * 2.2f, //间距比例
                    circle.paint
                )
                canvas.drawCircle(
                    circle.touchPoints.x,
                    circle.touchPoints.y,
                    circle.circleRadius * 2.6f, //间距比例
                    circle.paint
                )
                canvas.drawCircle(
                    circle.touchPoints.x,
                    circle.touchPoints.y,
                    circle.circleRadius * 3.0f, //间距比例
                    circle.paint
                )
            } else {
                // The solid disk and the ten dots need FILL. That style stays on the shared paint
                // until it is changed below.
                circle.paint.apply {
                    style = Paint.Style.FILL
                }
                canvas.drawCircle(
                    circle.touchPoints.x, circle.touchPoints.y, circle.circleRadius, circle.paint
                )
                // Ten dots sit π/5 (36°) apart on a ring at 1.4 times the radius. Each dot has a
                // tenth of the radius, and the offset (in degrees) turns them as the pulse runs.
                for (i in 0..9) {
                    val angle = (i * (Math.PI / 5)).toFloat()
                    canvas.drawCircle(
                        (circle.touchPoints.x + circle.circleRadius * 1.4 * cos(angle + Math.toRadians(circle.rotationAngleOffset.toDouble())).toFloat()).toFloat(),
                        (circle.touchPoints.y + circle.circleRadius * 1.4 * sin(angle + Math.toRadians(circle.rotationAngleOffset.toDouble())).toFloat()).toFloat(),
                        circle.circleRadius / 10,
                        circle.paint
                    )
                }
                // Setting STROKE last leaves the paint in outline mode. A circle that is picked
                // later therefore draws its winner rings as outlines.
                circle.paint.apply {
                    style = Paint.Style.STROKE
                }
                canvas.drawCircle(
                    circle.touchPoints.x,
                    circle.touchPoints.y,
                    circle.circleRadius * 2f, //间距比例
                    circle.paint
                )
                // The gold glow is drawn after the ring, so it covers the highlighted circle.
                if (blinking && blinkingCircleId != null && circleId == blinkingCircleId) {
                    // With stops at 0.7 and 1.0, the glow stays solid gold out to 70% of its
                    // radius and then fades to translucent at the edge. At the default radius that
                    // is 210 out of 300.
                    val gradient = RadialGradient(
                        circle.touchPoints.x,
                        circle.touchPoints.y,
                        defaultCircleRadius * 3f, //比例
                        intArrayOf(
                            Color.parseColor("#FFD700"), // 金色中心
                            Color.parseColor("#33FFD700")  // 半透明边缘
                        ),
                        floatArrayOf(0.7f, 1.0f),
                        Shader.TileMode.CLAMP
                    )

                    // The shader provides the colours, so the circle's paint colour only adds its
                    // alpha here.
                    val gradientPaint = Paint().apply {
                        isAntiAlias = true
                        shader = gradient
                        color = circle.paint.color
                    }

                    // 只为当前闪烁的圆圈绘制效果
                    canvas.drawCircle(
                        circle.touchPoints.x,
                        circle.touchPoints.y,
                        defaultCircleRadius * 3f, //比例
                        gradientPaint
                    )
                }
            }
        }
        if (message.isNotEmpty()) {
            canvas.drawText(
                message,
                width / 2f,
                height / 2f,
                textPaint
            )
        }
    }

    /**
     * Pointer ids stay the same while a finger is down, but pointer indexes can change. This is
     * why each step reads the index from the event and then maps it to an id.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // A new finger tells the callback the result is not final. This is sent again on every
            // down.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                resultCallback?.onResult(false)
                val pointerIndex = event.actionIndex
                val pointerId = event.getPointerId(pointerIndex)

                // An id that is still in the map only gets its position updated, so its colour and
                // winner state stay as they were.
                if (circles.containsKey(pointerId)) {
                    circles[pointerId]?.apply {
                        touchPoints = PointF(
                            event.getX(pointerIndex),
                            event.getY(pointerIndex)
                        )
                    }
                } else {
                    circles[pointerId] = CircleTouchState()
                    circles[pointerId]?.apply {
                        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                            color = brightColors.random()
                            style = Paint.Style.STROKE
                            strokeWidth = 10f
                        }
                    }
                    circles[pointerId]?.apply {
                        touchPoints = PointF(
                            event.getX(pointerIndex),
                            event.getY(pointerIndex)
                        )
                    }
                }
                startPulse(pointerId)
                // 重置倒计时并开始新的倒计时; a blink phase under way ends too, so one round picks one winner
                restartTimer.cancel()
                message = ""
                blinking = false
                blinkTimer?.cancel()
                // A lone finger never starts the countdown. Blinking needs at least two circles.
                if (circles.size > 1) {
                    restartTimer.start()
                }
                invalidate()
            }

            // A MOVE event carries every pointer that is down, so all the circles are updated from
            // one event.
            MotionEvent.ACTION_MOVE -> {
                for (i in 0 until event.pointerCount) {
                    val pointerId = event.getPointerId(i)
                    circles[pointerId]?.apply {
                        touchPoints.x = event.getX(i)
                        touchPoints.y = event.getY(i)
                    }
                }
                invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = event.actionIndex
                val pointerId = event.getPointerId(pointerIndex)
                // The circle and its animator both go with the finger, so no entry is left for
                // that id.
                circles.remove(pointerId)
                pulses.remove(pointerId)?.cancel()
                // 取消倒计时
                restartTimer.cancel()
                message = ""
                blinking = false
                blinkTimer?.cancel()
                if (circles.size > 1) {
                    restartTimer.start()
                }
                // The true result is sent only when the last finger has lifted, not when the
                // winner is drawn.
                if (circles.size == 0) {
                    resultCallback?.onResult(true)
                }
                invalidate()
            }
        }
        // Returning true for every action keeps this view as the target of the later MOVE and UP
        // events.
        return true
    }
}
