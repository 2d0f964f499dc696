/*
 * Binds CardModel items to a card layout in a RecyclerView and flips a card's image with two
 * animator sets when it is tapped. bindItem sizes the root view from width and height, so those
 * should be set before binding. The click handler disables the image for one second and calls
 * flipCard. flipCard uses the model's isCanClick flag to ignore taps until the second animation
 * ends. It toggles isFront right away, so the image swapped in between the two animations shows
 * the new side.
 */
package app.adapter

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.game.card.model.CardModel
import com.fensalia.corners.RoundLinearLayout
import com.ralrivik.zyzhuanpan.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * CardAdapter是一个适用于RecyclerView的Adapter类。
 * 它继承自BaseMultiItemQuickAdapter类，泛型为CardModel和BaseViewHolder。
 * 构造函数中传入的data参数是一个可变的CardModel的List集合，用于展示卡片数据。
 * 在初始化块中，调用addItemType方法添加条目类型及对应的布局文件ID。
 */
class CardAdapter(data: MutableList<CardModel>) : BaseMultiItemQuickAdapter<CardModel, BaseViewHolder>(data) {
    /**
     * Pixel width given to LayoutParams in bindItem; the default of -1 equals
     * LayoutParams.MATCH_PARENT, and height works the same way.
     */
    var width: Int = -1
    var height: Int = -1

    init {
        // Type 0 is what CardModel.getItemType returns, so every card uses item_card_layout.
        addItemType(0, R.layout.item_card_layout)
    }

    override fun convert(holder: BaseViewHolder?, item: CardModel?) {
        if (holder != null && item != null) {
            // Only view type 0 is bound; any other type is left unbound.
            when (holder.itemViewType) {
                0 -> {
                    bindItem(holder, item)
                }
            }
        }
    }

     private fun flipCard(model: CardModel, view: ImageView) {
        // isCanClick stays false from here until setIn ends, so taps during a flip are ignored
        // even after the one-second re-enable in bindItem.
        if (!model.isCanClick) {
            return
        }
        model.isCanClick = false
        // Camera distance is scaled by screen density; for example, density 2.0 gives 16000.
        val distance = 8000 * mContext.resources.displayMetrics.density
        view.cameraDistance = distance
        // 加载第一个动画
        val setOut = AnimatorInflater.loadAnimator(mContext, R.animator.anim_out) as AnimatorSet
        // 加载第二个动画
        val setIn = AnimatorInflater.loadAnimator(mContext, R.animator.anim_in) as AnimatorSet
        setOut.setTarget(view)
        setIn.setTarget(view)
        // 启动第一个动画
        setOut.start()
        // 为第一个动画添加监听器
        setOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // isFront was already toggled at the end of flipCard, so true here means the face
                // is being turned up.
                if (model.isFront) {
                    // The face drawable is looked up by name; getIdentifier yields 0 if no
                    // drawable has that name.
                    view.setImageResource(getDrawableResId(mContext, model.resId))
                } else {
                    view.setImageResource(R.drawable.card_bg)
                }
                // 启动第二个动画
                setIn.start()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // 为第二个动画添加监听器
        setIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Flipping is allowed again only once both halves have run.
                model.isCanClick = true
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // This runs synchronously before either animation ends, so the setOut listener reads the
        // new side.
        model.isFront = !model.isFront
    }

    fun getDrawableResId(context: Context, resourceName: String): Int {
        return context.resources.getIdentifier(resourceName, "drawable", context.packageName)
    }

    fun bindItem(holder: BaseViewHolder, item: CardModel) {
        // 创建LinearLayout.LayoutParams对象，指定布局参数
        val params = LinearLayout.LayoutParams(width, height)
        // 设置cardLayout的布局参数
        val view = holder.getView<RoundLinearLayout>(R.id.clRoot)
        view.layoutParams = params
        // 点击翻牌，点击后1秒内不可再次点击
        val cardBg = holder.getView<ImageView>(R.id.ivImg)
        cardBg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // The view is re-enabled after a fixed 1000 ms, whatever the animation length.
                cardBg.isEnabled = false
                flipCard(item, cardBg)
                (cardBg.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        cardBg.isEnabled = true
                    }
                }, 1000)
            }
        })
    }
}
