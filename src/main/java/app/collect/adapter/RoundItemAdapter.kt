/*
 * Shows AddableItem names as numbered rows, with the number taken from the row's list position
 * rather than from the item. It registers no click listeners; convert skips null holders or items
 * and binds only view type 0.
 */
package app.collect.adapter

import android.widget.TextView
import app.collect.model.AddableItem
import com.ralrivik.zyzhuanpan.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter

class RoundItemAdapter(data: MutableList<AddableItem>) :
    BaseMultiItemQuickAdapter<AddableItem, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.item_round)
    }

    override fun convert(holder: BaseViewHolder?, item: AddableItem?) {
        if (holder == null) return
        if (item == null) return
        when (holder.itemViewType) {
            0 -> bindItem(
                holder,
                item
            )
        }
    }

    fun bindItem(helper: BaseViewHolder, item: AddableItem) {
        // layoutPosition is zero-based, so the first row reads 第1次 and the fourth reads 第4次.
        helper.getView<TextView>(R.id.orderTv).text =
            "第${helper.layoutPosition + 1}次"
        helper.getView<TextView>(R.id.nameTv).text = item.name
    }
}
