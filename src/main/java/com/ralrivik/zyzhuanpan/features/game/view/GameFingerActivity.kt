/*
 * A screen that reacts to touches on a TouchCirclesView: the view reports a Boolean through its
 * result callback, and that value shows or hides the tip row. The back icon closes the screen
 * through a debounced listener. The view model is fetched in setupViewModel and set on the data
 * binding there; nothing else here reads it.
 */
package com.ralrivik.zyzhuanpan.features.game.view

import app.ui.callback.ResultCallback
import app.ui.binding.TouchBinding
import app.game.model.SettingsViewMode

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider

import com.prinorio.lb_common.base.BaseVActivity
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.game.utils.TouchCirclesView

class GameFingerActivity : BaseVActivity<TouchBinding>(){

    /**
     * Assigned only in setupViewModel; reading it before then throws because it is lateinit.
     */
    lateinit var viewmode: SettingsViewMode

    override fun listener() {
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        // With the 1000 ms delay, a second tap within one second of the first lands on a disabled
        // view and is ignored.
        ivBack.setOnClickListener(DebounceClickListener(ivBack, 1000, this))

        findViewById<TouchCirclesView>(R.id.touchCircle).resultCallback = object :
            ResultCallback {
            override fun onResult(data: Any?) {
                // The payload must be a non-null Boolean; null or any other type makes this cast
                // throw.
                if ((data as Boolean)) {
                    findViewById<LinearLayout>(R.id.llTip).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.llTip).visibility = View.GONE
                }
            }
        }
    }

    override fun initData() {

    }

    override fun setupViewModel() {
        viewmode = ViewModelProvider(this)[(SettingsViewMode::class.java)]
        initViewModeData(viewmode)
        // Assumes the base class has created the binding by now; the !! throws otherwise.
        vdBinding!!.setViewModel(viewmode)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_finger
    }

    // Disables the view while handling a click and enables it again after the delay.
    class DebounceClickListener(
        private val view: View,
        private val delayMillis: Long,
        val activity: GameFingerActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            this.view.isEnabled = false
            // The screen is finished before the re-enable is posted, so that runnable may run
            // after the screen has closed.
            activity.finish()

            // A detached view has no handler, so the fallback is a new Handler on the calling
            // thread's looper.
            this.view.handler?.postDelayed(EnableViewRunnable(
                this.view
            ), delayMillis) ?: android.os.Handler().postDelayed(EnableViewRunnable(this.view),
                delayMillis)
        }

        class EnableViewRunnable(private val view: View) : Runnable {
            override fun run() {
                view.isEnabled = true
            }
        }
    }
}
