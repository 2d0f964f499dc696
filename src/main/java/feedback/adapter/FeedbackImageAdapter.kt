/*
 * Shows each string as a thumbnail with a delete icon, and registers child clicks on both the
 * image and the delete view.
 */
package feedback.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import android.view.View
import android.widget.ImageView
import com.fensalia.feedback.R
import com.prinorio.lb_common.utils.StringUtils
import com.bumptech.glide.Glide

class FeedbackImageAdapter(list: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedback_img, list) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val itemImg = holder.getView(R.id.item_img) as ImageView
        val itemDelete = holder.getView(R.id.item_delete) as ImageView
        // Items that StringUtils.isInteger accepts are loaded by Glide as resource ids with the
        // delete icon hidden; other strings load as paths or URLs with delete shown, and both
        // branches set visibility because holders are reused.
        if (StringUtils.isInteger(item)) {
            itemDelete.visibility = View.GONE
            Glide
                .with(context)
                .load(Integer.valueOf(item))
                .into(itemImg)
        } else {
            itemDelete.visibility = View.VISIBLE
            Glide
                .with(context)
                .load(item)
                .into(itemImg)
        }
        holder.addOnClickListener(R.id.item_img)
        holder.addOnClickListener(R.id.item_delete)
    }
}
