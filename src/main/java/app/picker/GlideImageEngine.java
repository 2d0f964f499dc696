/*
 * Supplies the image picker with Glide-based loading by implementing ImageEngine, with one shared
 * instance reachable through getInstance. Every method first asks
 * ActivityCompatHelper.assertValidRequest about the context and does nothing when it returns
 * false. The loading methods differ only in sizing: a plain load, a load capped to a caller-given
 * size, a rounded album cover, and a center-cropped grid cell. The last two show a placeholder
 * while loading. The pause and resume methods act on the Glide request manager of the given
 * context.
 */
package app.picker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.fensalia.feedback.R;

public class GlideImageEngine implements ImageEngine {

    public GlideImageEngine() {
    }

    /**
     * The holder class defers creating INSTANCE until getInstance first touches it, and JVM class
     * initialization runs that construction only once.
     */
    public static final class SingletonHolder {
        public static final GlideImageEngine INSTANCE = new GlideImageEngine();
    }

    public static GlideImageEngine getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 加载图片
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * 加载图片
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // override caps the decoded size at maxWidth by maxHeight pixels instead of the view's
            // measured size.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }
    }

    /**
     * 加载相册目录
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap();
            requestBuilder.load(url);
            // The 180 by 180 target is scaled by sizeMultiplier 0.5, so the bitmap is decoded at
            // about 90 by 90 before the center crop and an 8-pixel corner radius are applied.
            requestBuilder.override(180, 180)
                    .sizeMultiplier(0.5f)
                    .transform(new CenterCrop(), new RoundedCorners(8))
                    .placeholder(R.drawable.ps_image_placeholder)
                    .into(imageView);
        }
    }


    /**
     * 加载图片列表图片
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context).load(url)
                    .override(200, 200)
                    .centerCrop()
                    .placeholder(R.drawable.ps_image_placeholder)
                    .into(imageView);
        }
    }

    /**
     * 暂停加载
     */
    @Override
    public void pauseRequests(Context context) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context).pauseRequests();
        }
    }

    /**
     * 恢复加载
     */
    @Override
    public void resumeRequests(Context context) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context).resumeRequests();
        }
    }
}
