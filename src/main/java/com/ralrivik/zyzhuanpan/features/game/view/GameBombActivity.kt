/*
 * A grid bomb-finding screen: the view model supplies the board list and its row and column
 * counts, an observer sizes and rebuilds the grid once the list has a width, and each tap marks a
 * cell revealed. Tapping a bomb plays a one-shot GIF, then a delayed sound and a result dialog
 * whose confirm reloads the board. The canClick flag is shared state: the board observer sets it
 * and a bomb hit clears it. The lateinit view model must be assigned in setupViewModel before any
 * observer or click touches it, and onDestroy drops the shared handler's pending callbacks.
 */
package com.ralrivik.zyzhuanpan.features.game.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.ui.binding.GameBombBinding
import app.ui.callback.ClickListener
import app.ui.callback.ConfirmDialog
import app.adapter.ImageItemAdapter
import app.game.bombset.ui.BombSetDialog
import app.game.model.BombGameViewMode
import app.wheel.main.utils.SoundPlayer
import app.cancelaccount.decoration.GridSpaceItemDecoration
import com.prinorio.lb_common.base.BaseVActivity
import com.prinorio.lb_common.utils.AndroidUtils
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.utils.StopScrollGridLayoutManager

class GameBombActivity : BaseVActivity<GameBombBinding>() {

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        // Loaded once here so later play calls can refer to the same file name.
        SoundPlayer.load(mContext, "bomb.mp3")

        this.adapter = ImageItemAdapter(arrayListOf())

        // A placeholder three-column grid; the bombList observer replaces this layout manager and
        // decoration with ones sized to the real board.
        findViewById<RecyclerView>(R.id.rvBombList).layoutManager = StopScrollGridLayoutManager(mContext, 3)
        val space = AndroidUtils.dp2px(mContext, 5f).toInt()
        itemDecoration = GridSpaceItemDecoration(3, space, false)

        findViewById<RecyclerView>(R.id.rvBombList).addItemDecoration(itemDecoration!!)
        findViewById<RecyclerView>(R.id.rvBombList).adapter = adapter


        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.clRoot -> { // 根据ID区分按钮
                    // canClick is false until the first board arrives and after a bomb hit, so
                    // taps are ignored until the next board loads.
                    if (!canClick) return@setOnItemChildClickListener

                    // Runs on every accepted tap; the dialog later reads enabled to choose its
                    // background colour.
                    gameBombActivityViewMode.toggleEnabled()

                    val item = adapter.data[position]

                    if (item.isBomb) {
                        // Set before the GIF loads, so further taps cannot start a second
                        // explosion.
                        canClick = false
                        val gifImageView = findViewById<ImageView>(R.id.gifImageView)

                        val requestBuilder: RequestBuilder<GifDrawable> =
                            Glide.with(this).asGif().load(R.drawable.icon_bomb)

                        requestBuilder.listener(object : RequestListener<GifDrawable> {
                            override fun onResourceReady(
                                resource: GifDrawable?,
                                model: Any?,
                                target: Target<GifDrawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                resource?.let {
                                    it.setLoopCount(1) // 设置为播放一次

                                    // The dialog opens 2500 ms after the GIF is ready and the
                                    // sound plays after 500 ms, both measured from the same
                                    // moment.
                                    handler.postDelayed({
                                        // 弹窗
                                        ConfirmDialog(this@GameBombActivity).run {
                                            show()
                                            // Only an explicit false gives red; true or null gives
                                            // blue.
                                            if (gameBombActivityViewMode.enabled.value == false) {
                                                rootView.setBackgroundColor(Color.parseColor("#EC3B3B"))
                                            } else {
                                                rootView.setBackgroundColor(Color.parseColor("#3151FF"))
                                            }

                                            // Confirming restores enabled and reloads the board,
                                            // which fires the bombList observer that sets canClick
                                            // back to true.
                                            listener = ClickListener {
                                                gameBombActivityViewMode.enabled.value = true
                                                gameBombActivityViewMode.loadBombs()
                                            }
                                        }
                                    }, 2500)

                                    handler.postDelayed({
                                        SoundPlayer.play("bomb.mp3") // "bomb.mp3" 是你的音频文件名
                                    }, 500)
                                }
                                // Returning false lets Glide still place the GIF into
                                // gifImageView.
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<GifDrawable>?,
                                isFirstResource: Boolean
                            ): Boolean = false
                        })
                        requestBuilder.into(gifImageView)
                    }

                    // Every accepted tap marks its cell clicked, bomb or not, and the whole list
                    // is redrawn.
                    item.isClick = true

                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun listener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.ivSet).setOnClickListener {
            // The settings button is disabled for one second so rapid taps cannot queue several
            // requests.
            it.isEnabled = false
            gameBombActivityViewMode.showSettings.value = true
            // The view's handler is null while it is detached, so a handler on the current thread
            // is used instead.
            val handler = it.handler ?: Handler()
            handler.postDelayed({
                it.isEnabled = true
            }, 1000)
        }

        gameBombActivityViewMode.bombList.observe(this) {
            // The board is sized from the list's width, which is 0 until its first layout.
            findViewById<RecyclerView>(R.id.rvBombList).post {
                // Removing the old decoration first keeps spacing from stacking on every reload.
                itemDecoration?.let { decoration ->
                    findViewById<RecyclerView>(R.id.rvBombList).removeItemDecoration(decoration)
                }
                val width = findViewById<RecyclerView>(R.id.rvBombList).width
                val space = AndroidUtils.dp2px(mContext, 5f).toInt()
                val spanCount: Int
                val w: Int

                // The cell width uses the larger of cols and rows. For width 1000, space 15, cols
                // 4 and rows 3: spanCount 4, w = (1000 - 75) / 4 = 231, and rootHeight = (1000 -
                // 60) / 3 = 313.
                if (gameBombActivityViewMode.cols > gameBombActivityViewMode.rows) {
                    spanCount = gameBombActivityViewMode.cols
                    w = (width - (spanCount + 1) * space) / spanCount
                } else {
                    spanCount = gameBombActivityViewMode.rows
                    w = (width - (spanCount + 1) * space) / spanCount
                }
                // The row height is also derived from the width, not the list's height.
                adapter.rootHeight = (width - (gameBombActivityViewMode.rows + 1) * space) / gameBombActivityViewMode.rows
                adapter.imageSize = w
                // The column count is always cols, even when the image size came from rows.
                findViewById<RecyclerView>(R.id.rvBombList).layoutManager =
                    StopScrollGridLayoutManager(mContext, gameBombActivityViewMode.cols)
                itemDecoration = GridSpaceItemDecoration(gameBombActivityViewMode.cols, space, false)

                findViewById<RecyclerView>(R.id.rvBombList).addItemDecoration(itemDecoration!!)
                canClick = true
                // The old cells are cleared before the new list is handed to the adapter.
                adapter.data.clear()
                adapter.setNewData(it)
            }
        }

        gameBombActivityViewMode.showSettings.observe(this) {
            // Ignores false, including the reset this observer makes itself below.
            if (!it) return@observe
            // The dialog is built once and reused; confirming its settings reloads the board.
            if (dialog == null) {
                dialog = BombSetDialog(this)
                dialog!!.listener = ClickListener {
                    gameBombActivityViewMode.loadBombs()
                }
            }
            dialog?.show()
            // Shown once per request, so a recreated screen does not reopen it unasked.
            gameBombActivityViewMode.showSettings.value = false
        }
    }

    override fun setupViewModel() {
        // Scoped to this activity, so the board survives a configuration change.
        gameBombActivityViewMode = ViewModelProvider(this)[BombGameViewMode::class.java]
        initViewModeData(gameBombActivityViewMode)
        vdBinding!!.setViewModel(gameBombActivityViewMode)
    }

    override fun getLayoutId(): Int = R.layout.activity_game_bomb

    override fun onDestroy() {
        // The sound and the game-over dialog of a bomb hit must not outlive the screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    lateinit var gameBombActivityViewMode: BombGameViewMode
    /**
     * Replaced by a fresh adapter in initData.
     */
    var adapter: ImageItemAdapter = ImageItemAdapter(arrayListOf())
    var itemDecoration: GridSpaceItemDecoration? = null
    var dialog: BombSetDialog? = null
    var canClick = false
    /**
     * Posts to the main thread so the delayed dialog and sound touch the UI safely.
     */
    private val handler = Handler(Looper.getMainLooper())
}
