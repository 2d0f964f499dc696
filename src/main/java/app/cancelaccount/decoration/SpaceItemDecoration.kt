package app.cancelaccount.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(
    val left: Int = 0,
    val right: Int = 0,
    val top: Int = 0,
    val bottom: Int = 0,
    val includeEdge: Boolean = true,
    val applyTopToFirst: Boolean = false
) : RecyclerView.ItemDecoration() {
    /**
     * Only position 0 is treated specially; any other position, including a detached view's, gets
     * all four spacings.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (includeEdge) {
            // Without applyTopToFirst, the first item gets no top spacing here; outRect.top is
            // left as passed in.
            if (parent.getChildAdapterPosition(view) == 0) {
                // First item
                if (applyTopToFirst) {
                    // Apply left, right, top, and bottom spacing to first item
                    outRect.left = left
                    outRect.right = right
                    outRect.top = top
                    outRect.bottom = bottom
                } else {
                    // Apply only left, right, and bottom spacing to first item
                    outRect.left = left
                    outRect.right = right
                    outRect.bottom = bottom
                }
            } else {
                // Other items
                outRect.left = left
                outRect.right = right
                outRect.top = top
                outRect.bottom = bottom
            }
        } else {
            // Edge spacing not included
            if (parent.getChildAdapterPosition(view) == 0) {
                // First item
                if (applyTopToFirst) {
                    // Apply left, right, top, and bottom spacing to first item
                    outRect.left = left
                    outRect.right = right
                    outRect.top = top
                    outRect.bottom = bottom
                } else {
                    // Apply right, top, and bottom spacing to first item, no left spacing
                    outRect.left = 0
                    outRect.right = right
                    outRect.top = top
                    outRect.bottom = bottom
                }
            } else {
                // Other items
                outRect.left = left
                outRect.right = right
                outRect.top = top
                outRect.bottom = bottom
            }
        }
    }
}
