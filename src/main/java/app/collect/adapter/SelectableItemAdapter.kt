package app.collect.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.collect.model.AddableItem
import app.game.viewmodel.LabelEditViewModel
import com.ralrivik.zyzhuanpan.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter

class SelectableItemAdapter(data: MutableList<AddableItem>) :
    BaseMultiItemQuickAdapter<AddableItem, BaseViewHolder>(data) {

     /**
      * Must be assigned before the first bind, because bindItem reads labelSet.
      */
     lateinit var viewmode: LabelEditViewModel

    init {
        addItemType(0, R.layout.item_select)
    }

    override fun convert(holder: BaseViewHolder?, item: AddableItem?) {
        if (holder == null) return
        if(item == null) return
        when (holder.itemViewType) {
            0 -> bindItem(holder, item)
        }
    }

    fun bindItem(helper: BaseViewHolder, item: AddableItem) {
        helper.addOnClickListener(R.id.root)
        helper.getView<TextView>(R.id.nameTv).text = item.name

        // Selection is matched by name, so items with equal names are highlighted together.
        if(viewmode.labelSet.contains(item.name)){
            helper.getView<TextView>(R.id.nameTv).setTextColor(Color.parseColor("#518AFF"))
            helper.getView<ConstraintLayout>(R.id.root).setBackgroundColor(Color.parseColor("#E9F2FF"))
        } else {
            helper.getView<TextView>(R.id.nameTv).setTextColor(Color.parseColor("#FFFFFF"))
            helper.getView<ConstraintLayout>(R.id.root).setBackgroundColor(Color.parseColor("#D6D6D6"))
        }
    }
}
