/*
 * A screen for generating numbers: tapping the create text asks GuessNumberViewMode to generate
 * results, and the results LiveData feeds them into a three-column grid adapter. The settings icon
 * sets the showSettings LiveData to true. Its observer opens a single reused GuessNumSetDialog,
 * and confirming that dialog makes the view model reload its settings. setupViewModel must run
 * before listener, because the observers and the click listener all read the lateinit view model.
 * initData must run before the first results update, because that update writes into the adapter.
 */
package com.ralrivik.zyzhuanpan.features.game.view

import app.cancelaccount.decoration.GridSpaceItemDecoration
import app.ui.binding.GameGuessNumBinding
import app.adapter.NameOnlyAdapter
import app.game.card.model.GameEntry
import app.ui.callback.ClickListener
import app.game.bombset.ui.GuessNumSetDialog
import app.game.model.GuessNumberViewMode

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prinorio.lb_common.base.BaseVActivity
import com.prinorio.lb_common.utils.AndroidUtils
import com.ralrivik.zyzhuanpan.R

class GameGuessNumActivity : BaseVActivity<GameGuessNumBinding>() {
    lateinit var gameGuessNumActivityViewMode: GuessNumberViewMode
    /**
     * Created empty in initData and filled from the results LiveData.
     */
    lateinit var numListRvAdapter: NameOnlyAdapter
    /**
     * Created lazily on the first settings request and kept, so the sure listener is attached only
     * once.
     */
    var dialog: GuessNumSetDialog? = null


    override fun initData() {
        numListRvAdapter = NameOnlyAdapter(arrayListOf<GameEntry>())

        findViewById<RecyclerView>(R.id.rvNumList).layoutManager =
            GridLayoutManager(mContext, 3)
        // The decoration is given the same span count of 3 as the layout manager, with a 5 dp
        // spacing converted to whole pixels.
        findViewById<RecyclerView>(R.id.rvNumList).addItemDecoration(
            GridSpaceItemDecoration(
                3,
                AndroidUtils.dp2px(mContext, 5f).toInt(),
                false
            )
        )
        findViewById<RecyclerView>(R.id.rvNumList).adapter = numListRvAdapter
    }

    override fun listener() {

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { view: View ->
            onBackClick(
                view
            )
        }

        // The view model's flag drives the dialog, so a settings request from any source goes
        // through one path.
        gameGuessNumActivityViewMode.showSettings.observe(this)
        { result ->
            onShowDialogChanged(result)
        }

        findViewById<ImageView>(R.id.ivSet)
            .setOnClickListener { view: View ->
                onSettingClick(
                    view
                )
            }

        gameGuessNumActivityViewMode.results.observe(this) { result ->
            onNumListChanged(
                result
            )
        }

        val tvCreat = findViewById<TextView>(R.id.tvCreat)
        // Create taps are debounced for 1000 ms, so generateResults runs at most once per second
        // from this button.
        tvCreat.setOnClickListener(DebounceClickListener(tvCreat, 1000, this))
    }

    override fun setupViewModel() {
        gameGuessNumActivityViewMode = ViewModelProvider(this)[(GuessNumberViewMode::class.java)]
        initViewModeData(gameGuessNumActivityViewMode)
        vdBinding!!.setViewModel(gameGuessNumActivityViewMode)
    }

    private fun onNumListChanged(result: List<GameEntry>) {
        // Replaces the whole list; the adapter keeps no earlier entries.
        numListRvAdapter.setNewData(result)
    }

    private fun onSettingClick(view: View) {
        gameGuessNumActivityViewMode.showSettings.value = true
    }

    private fun onShowDialogChanged(result: Boolean) {
        // A false value, including the reset below, does nothing, so the dialog is never closed
        // from here.
        if (result) {
            if (dialog == null) {
                dialog = GuessNumSetDialog(this)
                dialog!!.onSureListener = ClickListener {
                    onDialogAction()
                }
            }
            dialog?.show()
            // Shown once per request, so a recreated screen does not reopen it unasked.
            gameGuessNumActivityViewMode.showSettings.value = false
        }
    }

    private fun onDialogAction() {
        // The dialog only signals confirmation; the view model reloads whatever the dialog
        // changed.
        gameGuessNumActivityViewMode.loadSettings()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.game_guess_num
    }

    // Disables the view while handling a click and enables it again after the delay.
    class DebounceClickListener(
        private val view: View,
        private val delayMillis: Long,
        val activity: GameGuessNumActivity
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            this.view.isEnabled = false

            // The new entries reach the grid through the results observer, not through a return
            // value.
            activity.gameGuessNumActivityViewMode.generateResults()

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
