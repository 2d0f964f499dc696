/*
 * Binds feedback records into rows showing time, content, an optional reply block and an optional
 * horizontal strip of pictures. Each bind parses the record's picture string into FeedbackImgBean
 * items, builds a fresh FeedbackRecordImageAdapter for that row and wires its item clicks to
 * openImagePreview, which opens an image viewer by implicit intent.
 */
package feedback.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fensalia.feedback.R
import feedback.bean.FeedbackImgBean
import feedback.bean.FeedbackRecordBean

class FeedbackRecordAdapter(data: MutableList<FeedbackRecordBean>?) :
    BaseQuickAdapter<FeedbackRecordBean, BaseViewHolder>(R.layout.item_feedback_record, data) {


    /**
     * Reassigned on every bind, so it refers to the row bound last, or is null if that row had no
     * pictures.
     */
    var imageAdapter: FeedbackRecordImageAdapter? = null

    /**
     * 打开大图预览
     */
    private fun openImagePreview(
        list: MutableList<FeedbackImgBean>,
        adapter: FeedbackRecordAdapter,
        baseQuickAdapter: BaseQuickAdapter<*, *>?,
        view: View?,
        i: Int
    ) {
        // i indexes the list captured when this row was bound, so it matches the tapped thumbnail.
        val data = list[i]
        val uri = data.image
        // The action is the app's package name plus ".ShowImgActivity"; the image path travels in
        // the "uri" extra.
        val intent = Intent(adapter.context.packageName + ".ShowImgActivity")
        intent.putExtra("uri", uri)
        adapter.context.startActivity(intent)
    }


    override fun convert(holder: BaseViewHolder, item: FeedbackRecordBean) {
        val itemResult = holder.getView(R.id.item_result_tv) as TextView
        val itemResultContent = holder.getView(R.id.item_result) as TextView
        val itemLine: View = holder.getView(R.id.item_line)
        val itemTime = holder.getView(R.id.item_time) as TextView
        val itemContent = holder.getView(R.id.item_content) as TextView
        val itemRecyclerView = holder.getView(R.id.item_list) as RecyclerView
        // An empty result hides the reply text, its label and the divider together; the else
        // branch must show all three again because rows are recycled.
        if (TextUtils.isEmpty(item.result)) {
            itemResultContent.visibility = View.GONE
            itemResult.visibility = View.GONE
            itemLine.visibility = View.GONE
        } else {
            itemResultContent.visibility = View.VISIBLE
            itemResult.visibility = View.VISIBLE
            itemLine.visibility = View.VISIBLE
            itemResultContent.text = item.result
        }
        itemTime.text = item.createTime
        itemContent.text = item.content
        if (TextUtils.isEmpty(item.picture)) {
            itemRecyclerView.visibility = View.GONE
            imageAdapter = null
        } else {
            val list: MutableList<FeedbackImgBean> = ArrayList()
            itemRecyclerView.visibility = View.VISIBLE
            // Drops the last character, expecting a trailing comma: "a.jpg,b.jpg," becomes
            // "a.jpg,b.jpg" and yields two items.
            val split =
                item.picture.substring(0, item.picture.length - 1).split(",")
            for (path in split) {
                val imgBean =
                    FeedbackImgBean(path, "")
                list.add(imgBean)
            }
            itemRecyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            itemRecyclerView.isNestedScrollingEnabled = false
            imageAdapter = FeedbackRecordImageAdapter(list)
            itemRecyclerView.adapter = imageAdapter
            imageAdapter?.run {
                setOnItemClickListener { adapter, view, i ->
                    openImagePreview(list, this@FeedbackRecordAdapter, adapter, view, i)
                }
            }
        }
    }
}
