package app.collect.adapter

import android.widget.TextView
import app.collect.model.AddableItem
import app.game.viewmodel.LabelEditViewModel
import com.ralrivik.zyzhuanpan.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter

/**
 * Only view type 0 is registered. Rows of any other type are left unbound by convert.
 */
class PlainItemAdapter(data: MutableList<AddableItem>) :
    BaseMultiItemQuickAdapter<AddableItem, BaseViewHolder>(data) {

    lateinit var viewMode: LabelEditViewModel

    init {
        addItemType(0, R.layout.item_plain)
    }

    override fun convert(holder: BaseViewHolder?, item: AddableItem?) {
        if (holder == null) return
        if (item == null) return
        when (holder.itemViewType) {
            0 -> bindItem(holder, item)
        }
    }

    fun bindItem(helper: BaseViewHolder, item: AddableItem) {
        // Clicks on the row layout are reported through the adapter's child-click listener.
        helper.addOnClickListener(R.id.itemLayout)
        helper.getView<TextView>(R.id.nameTv).text = item.name
    }
}
