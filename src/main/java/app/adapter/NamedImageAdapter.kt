/*
 * Binds GameEntry rows that show a title and an image, which Glide loads from the entry's res.
 * Taps on the row root go to the adapter's child-click listener.
 */
package app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.ralrivik.zyzhuanpan.R
import app.game.card.model.GameEntry
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NamedImageAdapter(data: MutableList<GameEntry>) : BaseMultiItemQuickAdapter<GameEntry, BaseViewHolder>(data) {
    init {
        addItemType(0, R.layout.item_game_entry)
    }

    override fun convert(holder: BaseViewHolder?, item: GameEntry?) {
        if (holder == null) return
        if (item == null) return
        when (holder.getItemViewType()) {
            0 -> bindItem(holder, item)
        }
    }

    fun bindItem(holder: BaseViewHolder, item: GameEntry) {
        holder.addOnClickListener(R.id.clRoot)
        item.apply {
            holder.getView<TextView>(R.id.title).text = name
            // Glide loads asynchronously, and a new load into a recycled view replaces the request
            // pending for it.
            Glide.with(mContext).load(res).into(holder.getView<ImageView>(R.id.ivImg))
        }
    }
}
