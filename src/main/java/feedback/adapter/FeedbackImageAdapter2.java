package feedback.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.fensalia.feedback.R;

import feedback.bean.FeedbackImgBean;

import OooO0o0.OooO0OO.OooO00o.OooO00o.OooO00o.OooO0OO_2;

import java.util.List;

/**
 * Binds a FeedbackImgBean into item_img, with the image going to img_iv and the title to img_tv.
 */
public class FeedbackImageAdapter2 extends OooO0o0.OooO0OO.OooO00o.OooO00o.OooO00o.OooO0O0_2<FeedbackImgBean, OooO0OO_2> {

    public FeedbackImageAdapter2(List<FeedbackImgBean> getImagesBean) {
        super(R.layout.item_img,getImagesBean);
    }

    @Override
    public void OooOO0O(OooO0OO_2 baseViewHolder, FeedbackImgBean item) {

        OooO0o0.OooO0O0.OooO00o.OooO0OO_2.OooOo0O(OooOo0o).OooOOoo(item.getImage())
                .o00oO0o((ImageView) baseViewHolder.itemView.findViewById(R.id.img_iv));

        // A null or empty title is written as "". It also makes the next call pass false for
        // img_tv; any other title passes true.
        baseViewHolder.OooO(R.id.img_tv, TextUtils.isEmpty(item.getTitle())?"":item.getTitle());

        if(TextUtils.isEmpty(item.getTitle())) {
            baseViewHolder.OooOO0O(R.id.img_tv, false);
        } else {
            baseViewHolder.OooOO0O(R.id.img_tv, true);
        }


    }
}
