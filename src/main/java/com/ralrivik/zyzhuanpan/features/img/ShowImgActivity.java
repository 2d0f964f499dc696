/*
 * Shows one image full screen, loaded with Glide from the "uri" extra, with a bottom download bar
 * that slides in and out. A long press on the photo or the root layout slides the bar up. A tap
 * hides the bar if it is visible and closes the screen if not. The bar's download button hands the
 * same uri to ImageUtils for saving, and both of its buttons slide the bar away. The listeners
 * reach the bar's animations through the static showBottomBar and hideBottomBar, which forward to
 * the instance methods.
 */
package com.ralrivik.zyzhuanpan.features.img;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.util.image.ImageUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrivik.zyzhuanpan.R;
import com.prinorio.lb_common.utils.BarUtils;
import com.prinorio.lb_common.utils.StringUtils;
import com.prinorio.lb_common.utils.ToastUtils;

import uk.co.senab.photoview.PhotoView;

public class ShowImgActivity extends Activity {
    /**
     * Views bound in onCreate; every listener and the two animation methods read them, so none of
     * those may run before onCreate.
     */
    public PhotoView photoView;
    public RelativeLayout rootLayout;
    public LinearLayout bottomLayout;
    public TextView downloadView, cancelView;

    /**
     * Slides the bar from its rest position down by its own height over 500 ms. It is set GONE
     * only when the animation ends, so for that half second the tap handlers still see it as
     * visible.
     */
    public final void hideBottomLayout() {
        ObjectAnimator hide = ObjectAnimator.ofFloat(
                bottomLayout, "translationY",
                0, bottomLayout.getHeight());
        hide.setDuration(500);
        hide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bottomLayout.setVisibility(View.GONE);
            }
        });
        hide.start();
    }

    /**
     * Reverse slide, from one bar height below back to 0. The bar becomes VISIBLE as the animation
     * starts, so it is drawn for the whole slide and not only at the end.
     */
    public final void showBottomLayout() {
        ObjectAnimator show = ObjectAnimator.ofFloat(
                bottomLayout, "translationY",
                bottomLayout.getHeight(),
                0);
        show.setDuration(500);
        show.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });
        show.start();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
        BarUtils.transparentStatusBar(this);

        photoView = findViewById(R.id.image);
        rootLayout = findViewById(R.id.root_layout);
        bottomLayout = findViewById(R.id.layout_download);
        downloadView = findViewById(R.id.txt_download);
        cancelView = findViewById(R.id.post_img_select_cancel);

        Bundle b = getIntent().getExtras();
        final String uri = b.getString("uri");
        // With a missing or empty uri no image loads and no listener is attached, so taps and long
        // presses do nothing; only the back key, via onKeyDown, closes the screen.
        if (TextUtils.isEmpty(uri))
            return;
        // A string of digits is loaded as a resource id (an Integer). Anything else is loaded as
        // the string itself.
        if (StringUtils.isInteger(uri)) {
            // With skipMemoryCache(true) and DiskCacheStrategy.ALL, Glide keeps the image only in
            // its disk cache, so reopening the viewer reads from disk instead of reusing a decoded
            // copy in memory.
            Glide.with(this).load(Integer.valueOf(uri))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(photoView);
        } else {
            Glide.with(this).load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(photoView);
        }
        // A tap on the photo or beside it follows the same rule as a tap on the root layout: the
        // first tap hides a visible bar, and a tap with the bar hidden closes the viewer.
        // (PhotoView 1.2.4 has no outside-photo callback; its view tap covers both.)
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoView);
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    hideBottomBar(ShowImgActivity.this);
                } else {
                    finish();
                }
            }
        });
        // Returning true marks the long press as consumed, so releasing the finger afterwards does
        // not also count as a tap that would hide the bar again.
        photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showBottomBar(ShowImgActivity.this);
                return true;
            }
        });
        rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showBottomBar(ShowImgActivity.this);
                return true;
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    hideBottomBar(ShowImgActivity.this);
                } else {
                    finish();
                }
            }
        });
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a start-of-download toast first, then saves from the original uri string
                // and slides the bar away.
                ToastUtils.showSingleToast("开始下载...");
                ImageUtils.saveImageFromUrl(ShowImgActivity.this, uri);
                hideBottomBar(ShowImgActivity.this);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomBar(ShowImgActivity.this);
            }
        });
    }

    /**
     * Consuming the back key with true keeps the default back handling from running after finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static entry points that the anonymous listeners call with ShowImgActivity.this. They
     * forward straight to the instance animation methods.
     */
    public static void showBottomBar(ShowImgActivity activity) {
        activity.showBottomLayout();
    }

    public static void hideBottomBar(ShowImgActivity activity) {
        activity.hideBottomLayout();
    }
}
