package app.picker;

import OooO0o0.OooO0O0.OooO00o.OooO0OO_2;
import OooO0o0.OooO0O0.OooO00o.OooOO0_2;
import OooO0o0.OooO0O0.OooO00o.OooOOOo.Oooo0o.OooO0OO.OooOO0O_2;
import OooO0o0.OooO0O0.OooO00o.OooOOOo.Oooo0o.OooO0OO.oo000o;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.fensalia.feedback.R;

/**
 * Image loading for the picture picker. Every method does nothing when
 * ActivityCompatHelper.assertValidRequest rejects the context.
 */
public class GlideImageEngine implements ImageEngine {

    public GlideImageEngine() {
    }

    /**
     * The holder defers creating INSTANCE until getInstance first runs. JVM class initialisation
     * makes this creation thread-safe.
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
            OooO0OO_2.OooOo0O(context).OooOOoo(url).o00oO0o(imageView);
        }
    }

    /**
     * 加载图片
     */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // The cast is needed before the final call, because OoooO0 returns a more general
            // type. maxWidth and maxHeight are passed through unchanged.
            OooOO0_2 oooOO0_2 = (OooOO0_2) OooO0OO_2.OooOo0O(context).OooOOoo(url).OoooO0(maxWidth, maxHeight);
            oooOO0_2.o00oO0o(imageView);
        }
    }

    /**
     * 加载相册目录
     */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            OooOO0_2 requestBuilder = (OooOO0_2) OooO0OO_2.OooOo0O(context)
                    .OooOO0O();
            // Here the url is set through a separate call on the builder, not the chained call the
            // other methods use.
            requestBuilder.o0OOO0o(url);
            // Covers always use fixed values (180 by 180, 0.5f and 8), whatever the ImageView's
            // size.
            requestBuilder.OoooO0(180, 180)
                    .OoooOoO(0.5f)
                    .OooooOo(new OooOO0O_2(), new oo000o(8))
                    .OoooO0O(R.drawable.ps_image_placeholder)
                    .o00oO0o(imageView);
        }
    }


    /**
     * 加载图片列表图片
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // Grid images use a fixed 200 by 200 size, unlike the 180 by 180 used for album
            // covers.
            OooO0OO_2.OooOo0O(context).OooOOoo(url)
                    .OoooO0(200, 200)
                    .OooO0OO()
                    .OoooO0O(R.drawable.ps_image_placeholder)
                    .o00oO0o(imageView);
        }
    }

    /**
     * 暂停加载
     */
    @Override
    public void pauseRequests(Context context) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // This affects every request tied to this context. A later resumeRequests on a context
            // that fails validation will not undo it.
            OooO0OO_2.OooOo0O(context).OooOo00();
        }
    }

    /**
     * 恢复加载
     */
    @Override
    public void resumeRequests(Context context) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            OooO0OO_2.OooOo0O(context).OooOo0();
        }
    }
}
