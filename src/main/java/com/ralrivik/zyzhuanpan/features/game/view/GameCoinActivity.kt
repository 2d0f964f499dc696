/*
 * Runs a coin-flip screen. Tapping the coin plays a sound, picks one of two frame animations at
 * random, sets it as the coin's background, restarts it and bounces the view up and back down.
 * initData must load the animations and the sound before any click, because onCoinClick reads
 * both. The create button forwards to the coin's own click handler. The back button and the create
 * button each disable themselves for a delay.
 */
package com.ralrivik.zyzhuanpan.features.game.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.game.model.ResultViewMode
import app.wheel.main.utils.SoundPlayer
import app.ui.binding.GameCoinBinding
import coinflip.animation.CoinFlipAnimations
import coinflip.animation.FlipAnimation
import com.prinorio.lb_common.base.BaseVActivity
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.game.utils.Permutation
import kotlin.random.Random

class GameCoinActivity : BaseVActivity<GameCoinBinding>() {
    lateinit var gameCoinActivityViewMode: ResultViewMode
    override fun getLayoutId(): Int {
        return R.layout.activity_game_coin
    }

    override fun initData() {
        // 加载硬币动画
        CoinFlipAnimations.loadAnimations(resources)

        // 加载音效
        SoundPlayer.load(mContext, "coin.mp3")
    }

    override fun listener() {
        findViewById<View>(R.id.ivBack).setOnClickListener(FinishClickListener(findViewById<View>(R.id.ivBack), 1000, this))
        findViewById<View>(R.id.tvCreat).setOnClickListener( CoinClickListener(findViewById<View>(R.id.tvCreat), 1000, this))
        // 设置点击事件处理程序
        findViewById<ImageView>(R.id.ivCoin).setOnClickListener(this::onCoinClick
        )
    }
    private fun onCoinClick(view: View) {
        // An ImageView draws its image over its background, so the image is cleared to keep the
        // background frame animation visible.
        findViewById<ImageView>(R.id.ivCoin).setImageDrawable(null)
        // 播放硬币翻转的声音
        SoundPlayer.play("coin.mp3")

        // 生成随机结果
        if (randomResult() == 0) {
            val animation = CoinFlipAnimations.animations[Permutation.HEADS_TAILS]
            findViewById<ImageView>(R.id.ivCoin).background = animation

            // This must come after the background is set, because animateCoin reads the animation
            // back from the view's background.
            animateCoin(true)
            playFlipAnimation()
        } else {
            val animation = CoinFlipAnimations.animations[Permutation.HEADS_HEADS]
            findViewById<ImageView>(R.id.ivCoin).background = animation
            animateCoin(true)
            playFlipAnimation()
        }

    }
    fun playFlipAnimation() {
        // The view rises 400 px over 400 ms and then returns over another 400 ms. Both animators
        // are pinned to 0 at the rest position, so the coin always ends where it started.
        val flipUpAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivCoin), "translationY", 0f, -400f)
        flipUpAnimator.duration = 400

        val flipDownAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivCoin), "translationY", -400f, 0f)
        flipDownAnimator.duration = 400

        val flipAnimatorSet = AnimatorSet()
        flipAnimatorSet.playSequentially(flipUpAnimator, flipDownAnimator)

        flipAnimatorSet.start()
    }
    fun randomResult(): Int {
        // The upper bound is exclusive, so the only results are 0 and 1.
        return Random.nextInt(2)
    }

    // true restarts the frame animation; false replaces it with its last frame
    fun animateCoin(heads: Boolean) {
        val coinImageView = findViewById<ImageView>(R.id.ivCoin)
        // If the background is not a FlipAnimation, the safe cast yields null and the let block is
        // skipped, so nothing animates.
        val animation = coinImageView.background as? FlipAnimation
        animation?.let {
            if (heads) {
                animation.stop()
                animation.start()
            } else {
                findViewById<ImageView>(R.id.ivCoin).background = null
                findViewById<ImageView>(R.id.ivCoin).setImageDrawable(it.lastFrame)
            }
        }
    }
    private class FinishClickListener (private val target: View,private val delayMillis: Long,private val activity: GameCoinActivity):
        View.OnClickListener {
        override fun onClick(v: View) {
            // The view stays disabled until EnableViewRunnable re-enables it after delayMillis
            // (1000 ms as wired in listener), so repeated taps in that window are ignored.
            target.isEnabled = false
            activity.finish()
            // The view's handler is null when the view is detached, so a new Handler is used as a
            // fallback.
            val handler = target.handler?:Handler()
            handler?.postDelayed(EnableViewRunnable(target), delayMillis)
        }
        private class EnableViewRunnable(private val viewToEnable: View) : Runnable {

            override fun run() {
                viewToEnable.isEnabled = true
            }
        }

    }
    private class CoinClickListener (private val target: View,private val delayMillis: Long,private val activity: GameCoinActivity):
        View.OnClickListener {
        override fun onClick(v: View) {
            target.isEnabled = false
            // performClick runs onCoinClick, so the button and the coin share one flip path.
            activity.findViewById<ImageView>(R.id.ivCoin).performClick();
            val handler = target.handler?:Handler()
            handler?.postDelayed(EnableViewRunnable(target), delayMillis)
        }
        private class EnableViewRunnable(private val viewToEnable: View) : Runnable {

            override fun run() {
                viewToEnable.isEnabled = true
            }
        }

    }

    override fun setupViewModel() {
        // ViewModelProvider(this) scopes the view model to this activity. The binding is then
        // assumed non-null, and !! throws if it is not.
        gameCoinActivityViewMode = ViewModelProvider(this).get(ResultViewMode::class.java)
        initViewModeData(gameCoinActivityViewMode)
        vdBinding!!.setViewModel(gameCoinActivityViewMode)
    }
}
