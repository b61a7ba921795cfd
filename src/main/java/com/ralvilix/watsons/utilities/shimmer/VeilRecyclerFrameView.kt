/*
 * Stacks two lists in one FrameLayout: the real list at the bottom, and over it a
 * ShimmerFrameLayout wrapping a second list. That second list's rows are empty inflations of the
 * veil layout. The layoutManager setter gives both lists a manager, but the adapter reaches only
 * the real list. veil and unVeil swap which layer is visible and start or stop the shimmer.
 */
package com.ralvilix.watsons.utilities.shimmer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.ralvilix.watsons.presentation.home.components.BaseRecylerView

/**
 * A list with a shimmering placeholder list (the veil) over it: veil() shows placeholder rows made
 * from the veil layout while the real list is hidden, unVeil() shows the real list again.
 */
class VeilRecyclerFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The real list; reports each position it sees as visible to the callback set by
     * setOnViewVisbileCallback.
     */
    class VisibleItemsRecyclerView(context: Context) : BaseRecylerView(context) {

        /**
         * Null until setOnViewVisbileCallback runs; positions seen before then go unreported.
         */
        internal var onViewVisible: ((Int) -> Unit)? = null

        init {
            // The safe cast gives null instead of throwing when the context is not a
            // LifecycleOwner.
            lifecycleOwner = context as? LifecycleOwner
        }

        override fun onPositionVisible(position: Int) {
            // The base class handles the position first, then the callback gets the same position.
            super.onPositionVisible(position)
            onViewVisible?.invoke(position)
        }
    }

    val recyclerView = VisibleItemsRecyclerView(context)
    val veiledRecyclerView = RecyclerView(context)
    /**
     * Wraps only the veiled list, so the real rows never shimmer.
     */
    private val shimmer = ShimmerFrameLayout(context)

    @LayoutRes
    private var veilLayout = 0
    private var veiledItemCount = 0

    var adapter: RecyclerView.Adapter<*>?
        get() = recyclerView.adapter
        set(value) {
            recyclerView.adapter = value
        }

    /**
     * The veiled list gets a layout manager of the same kind, since one manager cannot serve two
     * lists.
     */
    var layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView.layoutManager
        set(value) {
            recyclerView.layoutManager = value
            // A new manager is built because a layout manager can be attached to only one
            // RecyclerView. Grid is checked before linear because GridLayoutManager extends
            // LinearLayoutManager. Grid copies the span count and linear copies the orientation. A
            // null or other manager falls back to a vertical linear one.
            veiledRecyclerView.layoutManager = when (value) {
                is GridLayoutManager -> GridLayoutManager(context, value.spanCount)
                is LinearLayoutManager -> LinearLayoutManager(context, value.orientation, false)
                else -> LinearLayoutManager(context)
            }
        }

    init {
        // The order of these adds matters: the shimmer layer is added last, so it is drawn above
        // the real list. It starts GONE, so the view begins unveiled.
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        shimmer.addView(
            veiledRecyclerView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        addView(shimmer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        shimmer.visibility = View.GONE
    }

    fun setVeilLayout(@LayoutRes layout: Int) {
        veilLayout = layout
    }

    fun addVeiledItems(count: Int) {
        veiledItemCount = count
        // Each call replaces the adapter instead of adding rows. addVeiledItems(3) followed by
        // addVeiledItems(5) shows five placeholder rows.
        veiledRecyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // veilLayout is read when a row is inflated, not when the adapter is made, so
            // setVeilLayout only has to come before the rows are laid out.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(veilLayout, parent, false)
                ) {}

            // Placeholder rows carry no data, so binding does nothing.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

            override fun getItemCount() = veiledItemCount
        }
    }

    fun setOnViewVisbileCallback(callback: (Int) -> Unit) {
        recyclerView.onViewVisible = callback
    }

    fun veil() {
        // INVISIBLE, unlike GONE, keeps the real list laid out and sized while the veil covers it.
        recyclerView.visibility = View.INVISIBLE
        shimmer.visibility = View.VISIBLE
        shimmer.startShimmer()
    }

    fun unVeil() {
        // Reverses veil(): the shimmer stops before its layer is hidden, then the real list is
        // shown again.
        shimmer.stopShimmer()
        shimmer.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }
}
