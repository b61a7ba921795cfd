/*
 * Shows product details as collapsible rows, and only one row is recorded as open at a time.
 * selectedItem holds the open row's position, and the attached RecyclerView lets a title tap find
 * that row's holder, collapse it and then expand the tapped row. Each row's sections go into a
 * nested SectionView, and the list scrolls toward a row while it expands.
 */
package com.ralvilix.watsons.presentation.shop.product.details.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.ProductDetail
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.components.ExpandableLayout
import com.ralvilix.watsons.presentation.shop.components.ExpansionLayoutState
import com.ralvilix.watsons.presentation.shop.product.details.components.SectionView

class ExpandableDetailAdapter :
    ListAdapter<ProductDetail, ExpandableDetailAdapter.ViewHolder>(DetailsDiffCallback()) {
    // Holds only one opened category
    private var selectedItem = UNSELECTED
    /**
     * The list is needed to find the open row's holder and to scroll. While detached this stays
     * null, and both steps then do nothing.
     */
    private var _recyclerView: RecyclerView? = null // set in onAttached and removed in onDetached

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        _recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        _recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Positions in the new list can hold different details, so the open row is closed and the
     * selection cleared before the diff runs. Otherwise the old index would expand whatever detail
     * now sits there.
     */
    override fun submitList(list: List<ProductDetail>?) {
        collapsePreviousCategory()
        selectedItem = UNSELECTED
        super.submitList(list)
    }

    /**
     * Only a row that is bound at selectedItem right now is found. If nothing is open, the row is
     * scrolled off, or the list is detached, the as? cast yields null and nothing happens.
     */
    private fun collapsePreviousCategory() {
        (_recyclerView?.findViewHolderForAdapterPosition(selectedItem) as? ViewHolder)?.run {
            tvDetailTitle.isSelected = false
            expandableLayout.collapse()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_expandable_detail, parent, false)
        return ViewHolder(v).apply {
            // The nested section list is set up once per holder here, not on every bind.
            rvSection.build(R.layout.list_item_sub_categories) {
                layoutManager = LinearLayoutManager(context)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Open state comes only from selectedItem, so a recycled holder is expanded or collapsed
        // to match its new position.
        val isSelected = position == selectedItem
        holder.tvDetailTitle.text = item.title
        holder.tvDetailTitle.isSelected = isSelected
        holder.expandableLayout.setExpanded(isSelected, true)
        holder.rvSection.submitList(item.sections)
        if (item.sections.isNullOrEmpty())
            holder.tvDetailTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(
                    holder.tvDetailTitle.context, R.drawable.ic_chev_right
                ), null
            )
        //scroll to the item while it expands
        holder.expandableLayout.setOnExpansionUpdateListener { expansionFraction, state ->
            if (state == ExpansionLayoutState.EXPANDING)
                // absoluteAdapterPosition is read when the callback fires, so the scroll targets
                // the row's current place.
                _recyclerView?.smoothScrollToPosition(holder.absoluteAdapterPosition)
        }
        // Worked case: row 2 is open and row 4 is tapped, so row 2 collapses, row 4 expands and
        // selectedItem becomes 4. Tapping row 4 again collapses it and resets to UNSELECTED.
        holder.tvDetailTitle.setOnClickListener {
            //close previous or current
            collapsePreviousCategory()
            //if current item is selected, deselect it
            if (position == selectedItem) {
                selectedItem = UNSELECTED
            } else {
                holder.rvSection.forceUpdateCategories()
                // expand current
                it.isSelected = true
                holder.expandableLayout.expand()
                // select this current
                selectedItem = position
            }
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val expandableLayout: ExpandableLayout = itemView.findViewById(R.id.expandableLayout)
        val tvDetailTitle: TextView = itemView.findViewById(R.id.tvCategoryName)
        val rvSection: SectionView = itemView.findViewById(R.id.childSectionView)
    }


    companion object {
        /**
         * -1 is never an adapter position, so it marks that no row is open.
         */
        private const val UNSELECTED = -1
    }
}

class DetailsDiffCallback : DiffUtil.ItemCallback<ProductDetail>() {
    /**
     * Rows are matched by title, so two details that share a title count as the same item.
     */
    override fun areItemsTheSame(oldItem: ProductDetail, newItem: ProductDetail) = oldItem.title == newItem.title

    override fun areContentsTheSame(oldItem: ProductDetail, newItem: ProductDetail) = oldItem == newItem
}
