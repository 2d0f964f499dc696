/*
 * Shows a list of cards as a RecyclerView adapter: each CellItem is drawn as a covered card, a
 * revealed bomb, or hidden, depending on isClick and isBomb. Sizes come from three public fields
 * the caller sets, and taps on the card root go to the adapter's child-click listener.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.fensalia.corners.RoundImageView
import com.fensalia.corners.RoundLinearLayout
import com.ralrivik.zyzhuanpan.R
import app.game.card.model.CellItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ImageItemAdapter(
    data: MutableList<CellItem>,
) : BaseMultiItemQuickAdapter<CellItem, BaseViewHolder>(data) {
    init {
        addItemType(0, R.layout.item_bomb_cell)
    }

    /**
     * Pixel width and height of the image, read on every bind; rows already bound keep their old
     * size until they are bound again.
     */
    var imageSize: Int = 0
    var rootWidth = ViewGroup.LayoutParams.MATCH_PARENT
    var rootHeight = ViewGroup.LayoutParams.MATCH_PARENT
    override fun convert(holder: BaseViewHolder?, item: CellItem?) {
        if (holder == null) return
        if (item == null) return
        // Only view type 0, registered in init, is bound; holders of other types are left as
        // inflated.
        when (holder.getItemViewType()) {
            0 -> bindItem(holder, item)
        }
    }

    fun bindItem(holder: BaseViewHolder, item: CellItem) {
        holder.addOnClickListener(R.id.clRoot)
        holder.getView<RoundLinearLayout>(R.id.clRoot).layoutParams = LinearLayout.LayoutParams(rootWidth, rootHeight)
        holder.getView<RoundImageView>(R.id.ivImg).layoutParams = LinearLayout.LayoutParams(imageSize, imageSize)
        if (item.isClick) {
            if (!item.isBomb) {
                // A clicked safe cell takes no space, and its image is not reloaded.
                holder.getView<View>(R.id.clRoot).visibility = View.GONE
            } else {
                // image of a revealed bomb; shown even on a holder a hidden safe cell left GONE
                Glide.with(mContext).load(R.drawable.icon_bomb_open).into(holder.getView<ImageView>(R.id.ivImg))
                holder.getView<View>(R.id.clRoot).visibility = View.VISIBLE
            }
        } else {
            // image of a card not yet clicked
            Glide.with(mContext).load(R.drawable.icon_bomb_cover).into(holder.getView<ImageView>(R.id.ivImg))
            holder.getView<View>(R.id.clRoot).visibility = View.VISIBLE
        }
    }
}
