/*
 * Each row inflates item_img, and convert runs for every bound item. Glide therefore loads the
 * image afresh and the title view is rewritten each time a recycled row is bound again.
 */
package feedback.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.fensalia.feedback.R;

import feedback.bean.FeedbackImgBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds a FeedbackImgBean into item_img, with the image going to img_iv and the title to img_tv.
 */
public class FeedbackRecordImageAdapter extends BaseQuickAdapter<FeedbackImgBean, BaseViewHolder> {

    public FeedbackRecordImageAdapter(List<FeedbackImgBean> images) {
        // The adapter's rows come from this list, and convert binds each one.
        super(R.layout.item_img,images);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, FeedbackImgBean item) {

        // mContext comes from the adapter base class, and Glide ties the load to it.
        Glide.with(mContext).load(item.getImage())
                .into((ImageView) baseViewHolder.itemView.findViewById(R.id.img_iv));

        // A null or empty title is written as "". It also makes the next call pass false for
        // img_tv; any other title passes true.
        baseViewHolder.setText(R.id.img_tv, TextUtils.isEmpty(item.getTitle())?"":item.getTitle());

        if(TextUtils.isEmpty(item.getTitle())) {
            baseViewHolder.setGone(R.id.img_tv, false);
        } else {
            baseViewHolder.setGone(R.id.img_tv, true);
        }


    }
}
