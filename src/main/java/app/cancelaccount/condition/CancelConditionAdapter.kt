/*
 * Binds each cancellation condition to a row, setting both text colors and the status icon from
 * whether it passed. Both branches set all three, so a reused row never keeps the look of its
 * previous item.
 */
package app.cancelaccount.condition

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import app.cancelaccount.bean.CancelCondition
import android.graphics.Color
import com.fensalia.cancelaccount.R

class CancelConditionAdapter(list: MutableList<CancelCondition>?) :
    BaseQuickAdapter<CancelCondition, BaseViewHolder?>(R.layout.item_user_cancel_check_condition, list) {
    /**
     * Nothing is bound when either the holder or the item is null, so the row keeps whatever it
     * showed before.
     */
    override fun convert(holder: BaseViewHolder?, item: CancelCondition?) {
        holder?.let {
            item?.apply {
                if (isPass) {
                    holder.setTextColor(R.id.mTitle, Color.parseColor("#333333"))
                    holder.setTextColor(R.id.mContent, Color.parseColor("#333333"))
                    holder.setImageResource(R.id.mPass, R.drawable.ic_use_cancel_condition_defaul)
                } else {
                    holder.setTextColor(R.id.mTitle, Color.parseColor("#FF6C6C"))
                    holder.setTextColor(R.id.mContent, Color.parseColor("#FF6C6C"))
                    holder.setImageResource(R.id.mPass, R.drawable.ic_use_cancel_condition_unpass)
                }
                holder.setText(R.id.mTitle, title)
                holder.setText(R.id.mContent, message)
            }
        }
    }
}
