/*
 * Drives a dice-cup screen made of a raisable lid, a dice image and a base, with buttons to open,
 * close and shake the cup and to choose between 1 and 6 dice. The click handlers in listener()
 * read and update three fields: diceState for whether the lid is up, animating for whether a shake
 * is running, and diceNumber for the dice count. They hand the motion to open, animateReturn and
 * shake, which move the views with ObjectAnimator. The sound is loaded in initData before shake
 * can play it. The back, open, close and shake buttons each disable themselves for one second
 * after a tap.
 */
package com.ralrivik.zyzhuanpan.features.game.view

import app.ui.callback.ResultCallback
import app.ui.binding.GameDiceBinding
import app.wheel.main.utils.SoundPlayer
import app.game.model.GameMenuViewMode

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Path
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.fensalia.corners.RoundTextView
import com.prinorio.lb_common.base.BaseVActivity
import com.prinorio.lb_common.utils.AndroidUtils
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.game.utils.DiceImageView
import com.ralrivik.zyzhuanpan.features.game.utils.DraggableVerticalView

class GameDiceActivity : BaseVActivity<GameDiceBinding>() {
    lateinit var viewmode: GameMenuViewMode
    /**
     * 0 means the lid is shut and 1 means it is raised; it is set by the open, close and shake
     * handlers and by the lid's drag callback, which can store any Int it passes.
     */
    var diceState = 0
    /**
     * True only while a shake() animation set runs; open and animateReturn never touch it, so
     * open, close and shake taps are ignored only during a shake.
     */
    var animating = false
    /**
     * Count of dice shown; the minus and plus handlers keep it between 1 and 6, and it is passed
     * to loadRandomImages.
     */
    var diceNumber = 6

    override fun getLayoutId(): Int = R.layout.activity_game_dice

    override fun setupViewModel() {
        // The provider is scoped to this activity, so the same view model instance survives
        // configuration changes.
        viewmode = ViewModelProvider(this)[GameMenuViewMode::class.java]
        initViewModeData(viewmode)
        // vdBinding must already exist when this runs, or the !! throws.
        vdBinding!!.setViewModel(viewmode)
    }

    override fun initData() {
        // Loaded up front because the shake handler plays this same file name.
        SoundPlayer.load(mContext, "dice.mp3")
        // Draws the starting dice with the default count of 6.
        findViewById<DiceImageView>(R.id.diceImage).loadRandomImages(diceNumber)
    }

    override fun listener() {
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Disabled before finish() so a second tap within the next 1000 ms cannot run the
                // handler again.
                ivBack.isEnabled = false
                finish()
                (ivBack.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        ivBack.isEnabled = true
                    }
                }, 1000)
            }
        })

        findViewById<DraggableVerticalView>(R.id.ivTop)
            .resultCallback = ResultCallback {
                // The cast throws if the lid's callback delivers anything but an Int.
                diceState = it as Int
            }

        findViewById<ImageView>(R.id.tvDiceReduce)
            .setOnClickListener {
                // At 1 the count stays 1, but the label below is still rewritten with the
                // unchanged value.
                if (diceNumber - 1 >= 1) {
                    diceNumber--
                }
                findViewById<TextView>(R.id.tvTextNum).text = "$diceNumber"
            }
        findViewById<ImageView>(R.id.tvDiceAdd).setOnClickListener {
            // At 6 the count stays 6.
            if (diceNumber + 1 <= 6) {
                diceNumber++
            }
            findViewById<TextView>(R.id.tvTextNum).text = "$diceNumber"
        }

        val tvOpen = findViewById<RoundTextView>(R.id.tvOpen)
        tvOpen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvOpen.isEnabled = false
                if (!animating) {
                    // The lid's stored offset is set to the raised position of -160 dp before the
                    // animation, so it already matches where open() will leave the translation.
                    diceState = 1
                    findViewById<DraggableVerticalView>(R.id.ivTop).offsetY =
                        -AndroidUtils.dp2px(
                            this@GameDiceActivity,
                            160f
                        ).toFloat()
                    open(findViewById<DraggableVerticalView>(R.id.ivTop))
                }
                (tvOpen.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        tvOpen.isEnabled = true
                    }
                }, 1000)
            }
        })

        val tvClose = findViewById<RoundTextView>(R.id.tvClose)
        tvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvClose.isEnabled = false
                if (!animating) {
                    // Only a raised lid is lowered; a tap with diceState 0 just throttles the
                    // button.
                    if (diceState == 1) {
                        diceState = 0
                        findViewById<DraggableVerticalView>(R.id.ivTop).offsetY = 0F
                        // The 600 ms matches the rise in open(), and the callback has nothing to
                        // do once the lid lands.
                        animateReturn(findViewById<DraggableVerticalView>(R.id.ivTop), 600, object : ResultCallback {
                            override fun onResult(result: Any?) {
                            }
                        })
                    }
                }
                (tvClose.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        tvClose.isEnabled = true
                    }
                }, 1000)
            }
        })
        val tvShake = findViewById<RoundTextView>(R.id.tvShake)
        tvShake.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tvShake.isEnabled = false
                if (!animating) {
                    // The sound plays in both branches, so when the lid is raised it starts before
                    // the lid has come down.
                    SoundPlayer.play("dice.mp3")
                    if (diceState == 0) {
                        shake(findViewById<DraggableVerticalView>(R.id.ivTop))
                        shake(findViewById<DiceImageView>(R.id.diceImage))
                        shake(findViewById<ImageView>(R.id.ivBottom))

                        // 骰子动画数量
                        findViewById<DiceImageView>(R.id.diceImage).loadRandomImages(diceNumber)

                        // The lid stays shut through a shake from closed, at offset 0; dragging
                        // it up opens it.
                        diceState = 0
                        findViewById<DraggableVerticalView>(R.id.ivTop).offsetY = 0F
                    } else {
                        // With the lid raised, it first drops back to 0 in 60 ms, and only then do
                        // the three views shake, so the cup never shakes while open.
                        animateReturn(findViewById<DraggableVerticalView>(R.id.ivTop), 60, object : ResultCallback {
                            override fun onResult(result: Any?) {
                                shake(findViewById<DraggableVerticalView>(R.id.ivTop))
                                shake(findViewById<DiceImageView>(R.id.diceImage))
                                shake(findViewById<ImageView>(R.id.ivBottom))

                                // 骰子动画数量
                                findViewById<DiceImageView>(R.id.diceImage).loadRandomImages(diceNumber)
                                diceState = 0
                                findViewById<DraggableVerticalView>(R.id.ivTop).offsetY = 0F
                            }
                        })
                    }
                }
                (tvShake.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        tvShake.isEnabled = true
                    }
                }, 1000)
            }
        })
    }

    /**
     * Raises the lid from wherever it sits now to -160 dp over 600 ms, so a partly dragged lid
     * covers only the remaining distance; the lid's isAnimating flag stays true until the end
     * listener clears it.
     */
    fun open(viewToAnimate: View) {
        findViewById<DraggableVerticalView>(R.id.ivTop).isAnimating = true
        // 创建平移动画，并附加到传入的TopView上
        val transYTopView = ObjectAnimator.ofFloat(
            viewToAnimate,
            "translationY",
            viewToAnimate.translationY,
            -AndroidUtils.dp2px(this, 160f).toFloat()
        ) // 向上平移160dp
        transYTopView.duration = 600 // 持续时间设为600毫秒
        // 以下动画效果将作为一个整体进行
        val animatorSet = AnimatorSet().apply {
            playTogether(transYTopView) // 只平移TopView
        }
        transYTopView.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<DraggableVerticalView>(R.id.ivTop).isAnimating = false
            }
        })
        animatorSet.start()
    }

    /**
     * Lowers the view from its current translationY to 0 over the given milliseconds, then clears
     * the lid's isAnimating flag and calls resultCallback with true, so callers can chain work
     * after the lid lands, as the shake handler does.
     */
    fun animateReturn(viewToAnimate: View, duration: Int, resultCallback: ResultCallback) {
        findViewById<DraggableVerticalView>(R.id.ivTop).isAnimating = true
        // 创建返回原位的平移动画
        val transYReturn = ObjectAnimator.ofFloat(
            viewToAnimate,
            "translationY",
            viewToAnimate.translationY,
            0f  // 目标值是视图的原始Y坐标
        )
        transYReturn.duration = duration.toLong()

        // 用AnimatorSet管理返回原位的动画
        val animatorSet = AnimatorSet().apply {
            playTogether(transYReturn)  // 将返回原位的动画加入集合
        }

        transYReturn.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // 所有动画播放完毕后的回调函数逻辑
                findViewById<DraggableVerticalView>(R.id.ivTop).isAnimating = false
                resultCallback.onResult(true)
            }
        })
        // 从视图当前位置开始返回动画
        animatorSet.start()
    }

    fun shakePath(viewToAnimate: View) {
        val path = Path().apply {
            moveTo(viewToAnimate.x, viewToAnimate.y) // 起始点
            arcTo(
                viewToAnimate.x - 100f,
                viewToAnimate.y,
                viewToAnimate.x + 100f,
                viewToAnimate.y + 200f,
                270f,
                -180f,
                true
            )
            arcTo(
                viewToAnimate.x + 100f,
                viewToAnimate.y,
                viewToAnimate.x - 100f,
                viewToAnimate.y - 200f,
                270f,
                -180f,
                true
            )
        }

        ObjectAnimator.ofFloat(viewToAnimate, View.X, View.Y, path).apply {
            duration = 1000  // 1秒完成动画
            start()
        }
    }

    /**
     * Wobbles one view for 1000 ms, sliding it to ±50 px and tilting it to ±12 degrees twice, then
     * to ±25 px and ±6 degrees, before it settles at 0.
     */
    fun shake(viewToAnimate: View) {
        findViewById<DraggableVerticalView>(R.id.ivTop).isAnimating = true
        animating = true
        // Pins the pivot at the centre of the view's current size, so the tilt turns about its
        // middle.
        viewToAnimate.pivotX = viewToAnimate.width / 2F
        viewToAnimate.pivotY = viewToAnimate.height / 2F
        val shake = ObjectAnimator.ofFloat(
            viewToAnimate,
            "translationX",
            0F, -50F, 50F, -50F, 50F, -25F, 25F, 0F
        ).apply {
            duration = 1000  // 1秒完成动画
        }
        val rotate = ObjectAnimator.ofFloat(
            viewToAnimate,
            "rotation",
            0F, -12F, 12F, -12F, 12F, -6F, 6F, 0F
        ).apply {
            duration = 1000  // 1秒完成动画
        }
        val animatorSet = AnimatorSet().apply {
            // Both animators have the same duration, so the slide and the tilt start and finish
            // together.
            playTogether(shake, rotate)
        }
        // The shake handler calls shake on three views at once, so three sets each clear these
        // flags when they end; with equal start times and durations, they end together.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<DraggableVerticalView>(R.id.ivTop).isAnimating = false
                // The lid ends every shake shut, so its offset is 0 whatever diceState is.
                findViewById<DraggableVerticalView>(R.id.ivTop).offsetY = 0F
                animating = false
            }
        })
        animatorSet.start()
        // 骰子动画数量
        findViewById<DiceImageView>(R.id.diceImage).loadRandomImages(diceNumber)
    }
}
