/*
 * Shows a grid of cards from the ViewModel's cards LiveData, rebuilding the RecyclerView's
 * adapter, layout manager and spacing decoration on every emission. The regenerate button and the
 * settings dialog's confirm both ask the ViewModel to reload, so the list only changes through the
 * observer. More than four cards are laid out four per row, with heights shared out of 70% of the
 * screen height. Fewer cards sit in a single row with one column per card.
 */
package com.ralrivik.zyzhuanpan.features.game.view

import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.callback.ClickListener
import app.ui.binding.GamePokerBaseBinding
import app.adapter.CardAdapter
import app.game.card.model.CardModel
import app.game.bombset.ui.MinPokerNumDialog
import app.game.model.PokerGameViewMode
import app.cancelaccount.decoration.GridSpaceItemDecoration
import com.prinorio.lb_common.base.BaseVActivity
import com.prinorio.lb_common.utils.AndroidUtils
import com.prinorio.lb_common.utils.ScreenUtil
import com.ralrivik.zyzhuanpan.R

// 扑克牌游戏页面Activity，负责扑克牌的展示
class GamePokerActivity : BaseVActivity<GamePokerBaseBinding>() {
    // 扑克牌列表适配器
    var adapter: CardAdapter = CardAdapter(ArrayList())
    // 网格间距装饰器，用于控制RecyclerView的item间距
    var itemDecoration: GridSpaceItemDecoration? = null
    // 标记间距装饰器是否已添加到RecyclerView中
    private var decorationAdded: Boolean = false
    // 设置对话框
    var dialog: MinPokerNumDialog? = null
    // ViewModel，处理牌类游戏的业务逻辑
    lateinit var gamePokerActivityViewMode: PokerGameViewMode

    override fun getLayoutId(): Int {
        // 绑定扑克牌游戏的布局资源
        return R.layout.activity_game_poker
    }

    /**
     * setupPokerList replaces this adapter on every emission, so this instance is never the one
     * that shows cards.
     */
    override fun initData() {
        // 初始化牌列表适配器
        adapter = CardAdapter(ArrayList())
    }

    override fun listener() {
        // 各按钮点击后先禁用，1秒后恢复可点击，防止重复点击
        // 返回按钮点击事件，点击后关闭当前页面
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener {
            ivBack.isEnabled = false
            finish()
            (ivBack.handler ?: Handler()).postDelayed({ ivBack.isEnabled = true }, 1000)
        }
        // 重新生成按钮点击事件，重新加载牌数据
        val tvCreat = findViewById<TextView>(R.id.tvCreat)
        tvCreat.setOnClickListener {
            tvCreat.isEnabled = false
            gamePokerActivityViewMode.loadCards()
            (tvCreat.handler ?: Handler()).postDelayed({ tvCreat.isEnabled = true }, 1000)
        }
        // 设置按钮点击事件，弹出设置对话框
        val ivSet = findViewById<ImageView>(R.id.ivSet)
        ivSet.setOnClickListener {
            ivSet.isEnabled = false
            // The dialog is built once and reused, so the confirm listener is attached only on the
            // first click.
            if (dialog == null) {
                dialog = MinPokerNumDialog(this)
                // 确认设置后，重新加载牌数据
                dialog!!.sureListener = object : ClickListener {
                    override fun onClick() {
                        gamePokerActivityViewMode.loadCards()
                    }
                }
            }
            dialog?.show()
            (ivSet.handler ?: Handler()).postDelayed({ ivSet.isEnabled = true }, 1000)
        }

        // The lateinit ViewModel must be set by setupViewModel before this line. Every emission
        // rebuilds the list with a fresh adapter, once the list has the width the cards are sized from.
        gamePokerActivityViewMode.cards.observe(this) {
            findViewById<RecyclerView>(R.id.rvPokerList).post { setupPokerList(it) }
        }
    }

    // 动态配置RecyclerView的列数及间距，根据牌数量进行4列网格布局
    private fun setupPokerList(it: List<CardModel>) {
        // A new adapter is created and attached on each rebuild, so the previous emission's items
        // and sizes are dropped.
        adapter = CardAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.rvPokerList).adapter = adapter
        // 先移除旧的间距装饰器
        if (itemDecoration != null) {
            findViewById<RecyclerView>(R.id.rvPokerList).removeItemDecoration(itemDecoration!!)
        }

        val spacing = AndroidUtils.dp2px(mContext, 5f).toInt()

        // 牌数超过4张时启用4列网格布局，否则铺满一行
        if (it.size > 4) {
            val screenHeight: Int = ScreenUtil.getScreenHeight(this)
            // 屏幕高度的70%用作牌区高度
            val areaHeight = (screenHeight * 0.7).toInt()
            // 每行的高度（减去行间距后按行数平均分配）
            val itemHeight = (areaHeight - (ceilDiv(it.size, 4) - 1) * spacing) / ceilDiv(it.size, 4)
            adapter.height = itemHeight
            // Width is read after the post in the observer, so it is the laid-out width: a 1080 px
            // list with 15 px spacing gives (1080 - 60) / 4 = 255.
            adapter.width = (findViewById<RecyclerView>(R.id.rvPokerList).width - spacing * 4) / 4

            findViewById<RecyclerView>(R.id.rvPokerList).layoutManager= GridLayoutManager(mContext, 4)
        } else {
            adapter.height = -1
            findViewById<RecyclerView>(R.id.rvPokerList).layoutManager= GridLayoutManager(mContext, it.size)
        }

        // 重新设置网格间距装饰器
        // As many columns as the layout manager above: 4, or one per card.
        itemDecoration = GridSpaceItemDecoration(minOf(it.size, 4), AndroidUtils.dp2px(mContext, 5f).toInt(), false)
        findViewById<RecyclerView>(R.id.rvPokerList).addItemDecoration(itemDecoration!!)
        decorationAdded = true

        // The adapter is new and already empty, so clearing it first leaves exactly the emitted
        // cards.
        adapter.data.clear()
        adapter.addData(it)
    }

    /**
     * Integer ceiling division for positive b: ceilDiv(9, 4) = 12 / 4 = 3 rows, ceilDiv(8, 4) = 11
     * / 4 = 2.
     */
    fun ceilDiv(a: Int, b: Int): Int {
        return (a + b - 1) / b
    }

    override fun setupViewModel() {
        // 初始化牌类游戏的ViewModel
        gamePokerActivityViewMode = ViewModelProvider(this).get(PokerGameViewMode::class.java)
        initViewModeData(gamePokerActivityViewMode)
        // 将ViewModel绑定到布局
        vdBinding!!.setViewModel(gamePokerActivityViewMode)
    }
}
