package app.collect.adapter

import android.widget.TextView
import app.collect.model.RateBean
import app.game.viewmodel.LabelEditViewModel
import com.ralrivik.zyzhuanpan.R
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter

class PercentItemAdapter(data: MutableList<RateBean>) :
    BaseMultiItemQuickAdapter<RateBean, BaseViewHolder>(data) {

    lateinit var viewMode: LabelEditViewModel

    init {
        addItemType(0, R.layout.item_percent)
    }

    override fun convert(holder: BaseViewHolder?, item: RateBean?) {
        if (holder == null) return
        if(item == null) return
        when (holder.itemViewType) {
            0 -> bindItem(holder, item)
        }
    }

    fun bindItem(helper: BaseViewHolder, item: RateBean) {
        helper.addOnClickListener(R.id.itemLayout)
        helper.getView<TextView>(R.id.nameTv).text = item.name
        // Every row shows the same integer share. For example, 3 items gives "33%", so the rows
        // can sum to under 100.
        helper.getView<TextView>(R.id.rateTv).text = "${100/data.size}%"

    }
}
