/*
 * Sets RecyclerView item offsets from one dimension resource so that items are spaced evenly in
 * grid and linear layouts. Every item first gets the margin on its right and bottom. The layout
 * manager's type and orientation then decide which items also get a top or left margin, so the
 * outer edges are spaced too. A vertical grid splits the gap between neighbouring columns into two
 * halves.
 */
package com.ralvilix.core.utils

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.watsons.R

class MarginItemDecoration(
    @DimenRes private val spaceSize: Int = R.dimen.margin_normal
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State,
    ) {
        // The constructor keeps a dimension resource id, which is converted to pixels here for
        // each item.
        val marginSize = parent.context.resources.getDimensionPixelSize(spaceSize)
        outRect.right = marginSize
        outRect.bottom = marginSize
        val layoutManager = parent.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so this check must come first or grids
        // would take the linear branch.
        if (layoutManager is GridLayoutManager) {
            val gridLayoutManager = layoutManager
            if (gridLayoutManager.orientation == GridLayoutManager.VERTICAL) {
                if (parent.getChildAdapterPosition(view) < gridLayoutManager.spanCount) {
                    outRect.top = marginSize
                }
                // With spanCount 2 and a 16px margin, position 0 gets left 16 and right 8, and
                // position 1 gets left 8 and right 16. The gap between the columns then adds up to
                // 16, the same as the outer edges.
                if (parent.getChildAdapterPosition(view) % gridLayoutManager.spanCount == 0) {
                    outRect.left = marginSize
                    outRect.right = marginSize / 2
                } else {
                    outRect.left = marginSize / 2
                    outRect.right = marginSize
                }
                // A single-span grid drops the top and side margins set above and keeps only the
                // bottom one.
                if (gridLayoutManager.spanCount == 1) {
                    outRect.top = 0
                    outRect.left = 0
                    outRect.right = 0
                    outRect.bottom = marginSize
                }
            } else {
                // In a horizontal grid the first spanCount positions form the first column and get
                // a left edge. Positions divisible by spanCount start each column and get a top
                // edge.
                if (parent.getChildAdapterPosition(view) < gridLayoutManager.spanCount) {
                    outRect.left = marginSize
                }
                if (parent.getChildAdapterPosition(view) % gridLayoutManager.spanCount == 0) {
                    outRect.top = marginSize
                }
            }
        } else if (layoutManager is LinearLayoutManager) {
            if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = marginSize
                }
                outRect.left = marginSize
            } else {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = marginSize
                }
                outRect.top = marginSize
            }
        }
    }
}
