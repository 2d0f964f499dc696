/*
 * Binds GameEntry names into plain text rows using one layout for view type 0, with no images and
 * no child click listeners.
 */
package app.adapter

import android.widget.TextView
import com.ralrivik.zyzhuanpan.R
import app.game.card.model.GameEntry
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class NameOnlyAdapter(data: MutableList<GameEntry>) : BaseMultiItemQuickAdapter<GameEntry, BaseViewHolder>(data) {
    init {
        addItemType(0, R.layout.item_name_only)
    }

    override fun convert(holder: BaseViewHolder?, item: GameEntry?) {
        if (holder == null) return
        if (item == null) return
        when (holder.getItemViewType()) {
            0 -> bindItem(holder, item)
        }
    }

    /**
     * No child click is registered here, so taps reach only the adapter's item-level listener, if
     * one is set.
     */
    fun bindItem(holder: BaseViewHolder, item: GameEntry) {
        item.apply {
            holder.getView<TextView>(R.id.tvName).text = name
        }
    }
}
