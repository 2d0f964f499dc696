package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.fensalia.corners.RoundImageView
import com.fensalia.corners.RoundLinearLayout
import com.ralrivik.zyzhuanpan.R
import app.game.card.model.CellItem
import OooO0o0.OooO0O0.OooO00o.OooO0OO_2
import OooO0o0.OooO0OO.OooO00o.OooO00o.OooO00o.OooO00o

class ImageItemAdapter(
    data: MutableList<CellItem>,
) : OooO00o<CellItem, OooO0o0.OooO0OO.OooO00o.OooO00o.OooO00o.OooO0OO_2>(data) {
    init {
        // item layout for view type 0
        OoooOO0(0, 2131427378)
    }

    /**
     * Square image side for every cell; stays 0 until set, which gives a zero-size image.
     */
    var imageSize: Int = 0
    /**
     * Applied to each item root on bind; defaults fill the parent.
     */
    var rootWidth = ViewGroup.LayoutParams.MATCH_PARENT
    var rootHeight = ViewGroup.LayoutParams.MATCH_PARENT
    /**
     * A null holder or item binds nothing, and only view type 0 is handled.
     */
    override fun OooOO0O(holder: OooO0o0.OooO0OO.OooO00o.OooO00o.OooO00o.OooO0OO_2?, item: CellItem?) {
        if (holder == null) return
        if (item == null) return
        when (holder.getItemViewType()) {
            0 -> bindItem(holder, item)
        }
    }

    fun bindItem(holder: OooO0o0.OooO0OO.OooO00o.OooO00o.OooO00o.OooO0OO_2, item: CellItem) {
        holder.OooO0OO(R.id.clRoot)
        holder.OooO0o0<RoundLinearLayout>(R.id.clRoot).layoutParams = LinearLayout.LayoutParams(rootWidth, rootHeight)
        val realImgContainerSize: Int = imageSize
        holder.OooO0o0<RoundImageView>(R.id.ivImg).layoutParams = LinearLayout.LayoutParams(realImgContainerSize, realImgContainerSize)
        // A clicked non-bomb cell is hidden, a clicked bomb shows the bomb image, and an unclicked
        // cell shows the card image.
        if (item.isClick) {
            if (!item.isBomb) {
                holder.OooO0o0<View>(R.id.clRoot).visibility = View.GONE
            } else {
                // image of a revealed bomb
                OooO0OO_2.OooOo0O(OooOo0o).OooOOo(2131165344).o00oO0o(holder.OooO0o0<ImageView>(R.id.ivImg))
            }
        } else {
            // image of a card not yet clicked
            OooO0OO_2.OooOo0O(OooOo0o).OooOOo(2131165345).o00oO0o(holder.OooO0o0<ImageView>(R.id.ivImg))
            // Resets the GONE that an earlier bind of a clicked non-bomb cell may have left on
            // this holder.
            holder.OooO0o0<View>(R.id.clRoot).visibility = View.VISIBLE
        }
    }
}
