/*
 * A GridLayoutManager whose canScrollVertically and canScrollHorizontally both return false, so a
 * RecyclerView laid out with it does not scroll.
 */
package com.ralrivik.zyzhuanpan.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

// 禁止滑动的GridLayoutManager
class StopScrollGridLayoutManager(context: Context, spanCount: Int) :
    GridLayoutManager(context, spanCount) {

    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
