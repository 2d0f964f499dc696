/*
 * Shows TurntableModel entries as rows in a BaseMultiItemQuickAdapter list. The init block maps
 * view type 0 to item_model. convert passes that type, for non-null holders and items, to
 * convertTurntable. That method registers the row's click targets, styles the card by isCollect
 * and fills in the title, labels and option count.
 */
package app.collect.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.ralrivik.zyzhuanpan.R
import app.collect.model.TurntableModel
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensalia.corners.RoundConstraintLayout

class CollectAdapter(data:MutableList<TurntableModel>):BaseMultiItemQuickAdapter<TurntableModel,BaseViewHolder>(data) {

    init{
        // Type 0 is the value TurntableModel.getItemType returns, so every model uses this layout.
        addItemType(0, R.layout.item_model)
    }

    /**
     * Any view type other than 0, a null holder or a null item leaves the row unbound.
     */
    override fun convert(helper: BaseViewHolder?, item: TurntableModel?) {
        if(helper!=null) {
            when(helper.itemViewType){
                0-> {
                    if (item != null)
                        convertTurntable(helper,item)
                }
            }
        }
    }

    fun convertTurntable(helper: BaseViewHolder, item:TurntableModel){
        // These registrations route taps on edit, select and the collect icon to the adapter's
        // child-click listener, and a long press on select (delete) to its long-click listener.
        helper.addOnClickListener(R.id.tvEdit)
        helper.addOnClickListener(R.id.ivCollect)
        helper.addOnClickListener(R.id.tvSelect)
        helper.addOnLongClickListener(R.id.tvSelect)
        // Rows are recycled, so each branch sets the stroke, the fill and the collect icon,
        // keeping one entry's styling off another. True gives the collected look with
        // ico_collect_d, and false gives the neutral look with ico_collect_s.
        if(item.isCollect){
            helper.getView<RoundConstraintLayout>(R.id.bg).strokeColor=Color.parseColor("#72A1E4")
            helper.getView<RoundConstraintLayout>(R.id.bg).setBackgroundColor(Color.parseColor("#E9F2FF"))
            Glide.with(mContext).load(R.drawable.ico_collect_d).into(helper.getView<ImageView>(R.id.ivCollect))
        }else{
            helper.getView<RoundConstraintLayout>(R.id.bg).strokeColor=Color.parseColor("#CECECE")
            helper.getView<RoundConstraintLayout>(R.id.bg).setBackgroundColor(Color.parseColor("#FFFFFF"))
            Glide.with(mContext).load(R.drawable.ico_collect_s).into(helper.getView<ImageView>(R.id.ivCollect))
        }
        helper.getView<TextView>(R.id.title).text=item.title
        helper.getView<TextView>(R.id.tag_list).text="标签："+item.labels
        // A null option list shows 0. A list of three RateBeans shows 3.
        helper.getView<TextView>(R.id.option_tag).text="选项："+(item.list?.size?:0)
    }

}
