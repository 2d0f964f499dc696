package app.collect.adapter

import android.widget.TextView
import app.collect.model.RateBean
import app.game.viewmodel.LabelEditViewModel
import com.ralrivik.zyzhuanpan.R
import recycler.adapter.base.BaseItemViewHolder
import recycler.adapter.base.BaseMultiItemAdapter

class PercentItemAdapter(data: MutableList<RateBean>) :
    BaseMultiItemAdapter<RateBean, BaseItemViewHolder>(data) {

    lateinit var viewMode: LabelEditViewModel

    init {
        addItemType(0, R.layout.item_percent)
    }

    override fun convert(holder: BaseItemViewHolder?, item: RateBean?) {
        if (holder == null) return
        if(item == null) return
        when (holder.itemViewType) {
            0 -> bindItem(holder, item)
        }
    }

    fun bindItem(helper: BaseItemViewHolder, item: RateBean) {
        helper.addOnClickListener(R.id.itemLayout)
        helper.getView<TextView>(R.id.nameTv).text = item.name
        // Every row shows the same integer share. For example, 3 items gives "33%", so the rows
        // can sum to under 100.
        helper.getView<TextView>(R.id.rateTv).text = "${100/data.size}%"

    }
}
