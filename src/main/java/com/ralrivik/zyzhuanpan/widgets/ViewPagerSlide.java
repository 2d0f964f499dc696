/*
 * A ViewPager that cannot be paged by swiping. onTouchEvent consumes every event without passing
 * it to the pager, and setCurrentItem always jumps without animation. setSlide only decides
 * whether the pager takes touches away from its child views.
 */
package com.ralrivik.zyzhuanpan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerSlide extends ViewPager {


    public ViewPagerSlide(Context context) {
        super(context);
    }
    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean slideEnabled = false;

    /**
     * When slideEnabled is true, touches are taken from the children, but the pager still does not
     * scroll them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return slideEnabled;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    public void setSlide(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }
}
