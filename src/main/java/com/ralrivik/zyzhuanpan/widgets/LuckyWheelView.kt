/*
 * Draws a prize wheel with one equal sector per RateBean and spins it by animating the view's
 * rotation property. setData sets sectorAngle. startSpin uses it to work out stopAngle, and
 * dispatchResult uses it to turn that angle back into a list index. onDraw paints the wheel
 * unrotated, with the first sector at the top (270°) and the rest following clockwise. When a spin
 * ends, isRunning is cleared, onResult receives the index and name, and the device may vibrate.
 */
package com.ralrivik.zyzhuanpan.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.collect.model.RateBean
import com.orhanobut.hawk.Hawk
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class LuckyWheelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : View(context, attrs) {

    /**
     * Side of the square the wheel is drawn in, taken from the smaller of width and height in
     * onSizeChanged; it stays 0 until the first size change, so nothing visible is drawn before
     * then.
     */
    private var wheelSize: Int = 0
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    var dataList: List<RateBean> = ArrayList()
    private var sectorAngle: Float = 0f
    private var stopAngle: Float = 0f  // 转盘停止时的角度
    var initialRotation: Float = 0f  // 初始旋转角度
    var onResult: ((Int, String) -> Unit)? = null  // 动画结束回调

    var isRunning: Boolean = false

    /**
     * 动画结束时回调方式
     */
    private fun dispatchResult() {
        // 最后停在 stopAngle，指针在270° + stopAngle。
        //他是顺时针的逻辑
        val index = ((dataList.size - 1) - (stopAngle / sectorAngle).toInt()) % dataList.size
        // Sectors are drawn clockwise from the top, so the index is counted back from the last
        // one: with 8 items (sectorAngle 45) and stopAngle 75, 75 / 45 truncates to 1 and the
        // index is (7 - 1) % 8 = 6.
        onResult?.invoke(index, dataList[index].name ?: "")
    }

    /**
     * 开始旋转
     *
     * @param context 上下文
     * @param targetAngle 附加于当前位置的步长（度）
     * @param duration 动画时长（ms）
     */
    fun startSpin(context: Context, targetAngle: Float, duration: Long) {
        // Calls made while a spin is animating are ignored; the flag is cleared in onAnimationEnd
        // before onResult runs, so the callback can start the next spin.
        if (isRunning) return
        isRunning = true
        // Every spin restarts from initialRotation, so the angle where the previous spin stopped
        // is not carried over.
        rotation = initialRotation
        // 初始旋转角度设为当前显示角度
        initialRotation = rotation
        // 计算本次目标停留角（用来精确映射结果）
        stopAngle = ((rotation % 360f) + (targetAngle % 360f)) % 360f

        // The animator turns the full targetAngle, while stopAngle keeps only the end angle
        // reduced to 0–360: from rotation 30 with targetAngle 1845, 1845 % 360 = 45 and stopAngle
        // is 75.
        val animator = ObjectAnimator.ofFloat(this, "rotation", initialRotation, initialRotation + targetAngle)
        animator.duration = duration
        animator.interpolator = DecelerateInterpolator()

        animator.addUpdateListener { }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isRunning = false
                dispatchResult()
                // 检查是否开启震动
                val shake: Boolean = Hawk.get("turntable_shake", true)
                // 停止后震动
                if (shake) {
                    // Vibration runs only when the Hawk key turntable_shake is true (true if never
                    // stored), uses the context passed to startSpin and lasts 50 ms.
                    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(50)
                }
            }
        })
        animator.start()
    }

    /**
     * 恢复到初始旋转角度
     */
    fun resetRotation() {
        rotation = initialRotation // 保持初始旋转角度
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 定义区域为整个画布
        val oval = RectF(0f, 0f, wheelSize.toFloat(), wheelSize.toFloat())
        // 定义内弧部分的边界
        val innerArcBounds = RectF(
            0 + wheelSize * 0.1f, // 内弧外扩
            0 + wheelSize * 0.1f,
            wheelSize * 0.9f,    // 内弧内缩
            wheelSize * 0.9f
        )

        // 绘制背景圆盘
        val backgroundPaint = Paint().apply {
            color = Color.parseColor("#E8F1FF")
            style = Paint.Style.FILL
        }
        // 在最底部绘制纯色背景
        canvas.drawCircle(
            wheelSize / 2f,
            wheelSize / 2f,
            (wheelSize / 2f) * 0.8f,
            backgroundPaint
        )


        // 绘制分割区域
        for (i in dataList.indices) {
            // Even-index sectors get a filled outer wedge plus an inner wedge in a second color;
            // odd-index sectors are painted transparent, so the background circle shows through.
            paint.color = if (i % 2 == 0) Color.parseColor("#EAF4FF") else Color.TRANSPARENT
            if (i % 2 == 0) {
                // 默认色
                canvas.drawArc(oval, 270f + i * sectorAngle, sectorAngle, true, paint)
                // 设置内弧颜色
                paint.color = Color.parseColor("#D3E7FF")
                canvas.drawArc(innerArcBounds, 270f + i * sectorAngle, sectorAngle, true, paint)
            } else {
                canvas.drawArc(innerArcBounds, 270f + i * sectorAngle, sectorAngle, true, paint)
            }

            //值内容
            paint.textSize = 40f
            // The shared paint still holds the sector color, so the text settings are applied
            // again on every pass.
            paint.color = Color.BLACK
            paint.textAlign = Paint.Align.CENTER
            paint.style = Paint.Style.FILL // 确保样式正确

            val text = dataList[i].name ?: ""
            val angle = 270f + i * sectorAngle + sectorAngle / 2 // 计算中心角

            // Labels sit halfway out along the radius, on the line through the sector's middle
            // angle.
            val textRadius =  wheelSize / 4f          // 使文本大多数显示在内环上
            val centerX = wheelSize / 2
            val centerY = wheelSize / 2
            val textX = (centerX + textRadius * cos(Math.toRadians(angle.toDouble()))).toFloat()
            val textY = (centerY + textRadius * sin(Math.toRadians(angle.toDouble()))).toFloat()

            // 使用 Canvas 旋转文本
            canvas.save()
            // Rotating about the label point makes the text run along the radius; restore undoes
            // it before the next sector.
            canvas.rotate(angle, textX, textY)
            // ascent is negative, so subtracting (ascent + descent) / 2 centers the glyphs on
            // textY, and the extra descent lifts them slightly.
            canvas.drawText(text, textX, textY-paint.descent()-(paint.ascent() + paint.descent()) / 2, paint)
            canvas.restore()
        }

        // 绘制转盘的外圈边框
        val sw = 5f
        val outerBorderPaint = Paint().apply {
            color = Color.parseColor("#E2E6F3")
            strokeWidth = sw
            style = Paint.Style.STROKE
        }
        canvas.drawCircle(wheelSize / 2f, wheelSize / 2f, wheelSize / 2f - sw / 2, outerBorderPaint)


        // 绘制内弧外圈边框
        val innerArcOuterBorderPaint = Paint().apply {
            color = Color.parseColor("#72A1E4")
            strokeWidth = 30f // 边框宽度
            style = Paint.Style.STROKE
        }
        // Same radius as the thick ring, so the dots below are drawn on top of that ring.
        val radius = wheelSize / 2f * 0.9f
        canvas.drawCircle(wheelSize / 2f, wheelSize / 2f, radius, innerArcOuterBorderPaint)

        // 绘制大圆点
        val dotPaint = Paint().apply {
            color = Color.WHITE // 大圆点颜色
            style = Paint.Style.FILL
        }
        // 圆点数量为区域数量的三倍
        val dotCount = dataList.size + dataList.size*2
        val dotRadius = 15f // 大圆点的半径
        val angleOffset = 270.0 // 起始角度偏移量
        // Three dots per sector, evenly spaced: with 6 items there are 18 dots, 2π / 18 radians
        // (20°) apart, and the first is at the top.
        val increment = (2 * Math.PI) / dotCount // 每个点之间的弧度增量
        val centerX = wheelSize / 2f
        val centerY = wheelSize / 2f
        for (i in 0 until dotCount) {
            val dotAngle = Math.toRadians(angleOffset) + (increment * i).toFloat() // offset in degrees, increment in radians
            val dotX = centerX + (radius * cos(dotAngle).toFloat()) // 中心X坐标
            val dotY = centerY + (radius * sin(dotAngle).toFloat()) // 中心Y坐标
            canvas.drawCircle(dotX, dotY, dotRadius, dotPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        wheelSize = min(w, h) // 计算View尺寸，确保圆盘适合View大小
    }

    fun setData(list: List<RateBean>) {
        dataList = list
        sectorAngle = 360f / list.size
        postInvalidate()
    }
}
