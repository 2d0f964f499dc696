package app.adapter

import android.widget.ImageView
import android.widget.TextView
import com.ralrivik.zyzhuanpan.R
import app.game.card.model.GameEntry
import OooO0o0.OooO0O0.OooO00o.OooO0OO_2
import OooO0o0.OooO0OO.OooO00o.OooO00o.OooO00o.OooO00o

class NamedImageAdapter(data: MutableList<GameEntry>) : OooO00o<GameEntry, OooO0o0.OooO0OO.OooO00o.OooO00o.OooO00o.OooO0OO_2>(data) {
    init {
        // item layout for view type 0
        OoooOO0(0, 2131427417)
    }

    /**
     * A null holder or item binds nothing; only view type 0 has a registered layout.
     */
    override fun OooOO0O(holder: OooO0o0.OooO0OO.OooO00o.OooO00o.OooO00o.OooO0OO_2?, item: GameEntry?) {
        if (holder == null) return
        if (item == null) return
        when (holder.getItemViewType()) {
            0 -> bindItem(holder, item)
        }
    }

    /**
     * Title and image are set from the entry's name and res on every bind.
     */
    fun bindItem(holder: OooO0o0.OooO0OO.OooO00o.OooO00o.OooO00o.OooO0OO_2, item: GameEntry) {
        holder.OooO0OO(R.id.clRoot)
        item.apply {
            holder.OooO0o0<TextView>(R.id.title).text = name
            OooO0OO_2.OooOo0O(OooOo0o).OooOOo(res).o00oO0o(holder.OooO0o0<ImageView>(R.id.ivImg))
        }
    }
}
