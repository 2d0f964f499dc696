package app.adapter

import android.widget.TextView
import com.ralrivik.zyzhuanpan.R
import app.game.card.model.GameEntry
import OooO0o0.OooO0OO.OooO00o.OooO00o.OooO00o.OooO00o
import OooO0o0.OooO0OO.OooO00o.OooO00o.OooO00o.OooO0OO_2

class NameOnlyAdapter(data: MutableList<GameEntry>) : OooO00o<GameEntry, OooO0OO_2>(data) {
    init {
        // item layout for view type 0
        OoooOO0(0, 2131427475)
    }

    /**
     * A null holder or item binds nothing; other view types are ignored.
     */
    override fun OooOO0O(holder: OooO0OO_2?, item: GameEntry?) {
        if (holder == null) return
        if (item == null) return
        when (holder.getItemViewType()) {
            0 -> bindItem(holder, item)
        }
    }

    /**
     * Binds only the name text; the entry's other fields are unused here.
     */
    fun bindItem(holder: OooO0OO_2, item: GameEntry) {
        item.apply {
            holder.OooO0o0<TextView>(R.id.tvName).text = name
        }
    }
}
