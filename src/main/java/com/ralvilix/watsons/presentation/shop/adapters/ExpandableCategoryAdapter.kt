/*
 * Shows top-level categories as rows that expand to reveal a nested CategoryView of subcategories,
 * with at most one row expanded at a time. The expanded row is remembered only as an adapter
 * position in selectedItem. Collapsing it means asking the attached RecyclerView for that
 * position's holder, which is why the view reference is kept between attach and detach. Rows
 * without subcategories act as leaves and go straight to the click listener, while picks in a
 * nested list arrive through onChildSelected. Each tap also writes a category name into shared
 * AnalyticsUtil fields before firing the navigation event.
 */
package com.ralvilix.watsons.presentation.shop.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.components.CategoryView
import com.ralvilix.watsons.presentation.shop.components.ExpandableLayout
import com.ralvilix.watsons.presentation.shop.components.ExpansionLayoutState

/**
 * For Rendering a multilevel (expandable) category list
 */
class ExpandableCategoryAdapter(
    private val itemClickListener: ItemClickListener<Category>,
    private val appEventLogger: AppAnalyticsLogger
) : ListAdapter<Category, ExpandableCategoryAdapter.ViewHolder>(CategoryDiffCallback()) {

    companion object {
        /**
         * Value of selectedItem while no row is expanded; it is also restored when a new list is
         * submitted.
         */
        private const val UNSELECTED = -1
    }

    /**
     * Non-null only while attached; when it is null, collapsing and auto-scrolling are silently
     * skipped.
     */
    private var _recyclerView: RecyclerView? = null
    private var selectedItem = UNSELECTED

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this@ExpandableCategoryAdapter._recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this@ExpandableCategoryAdapter._recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * We override [submitList] to collapse any expanded item then mark it accordingly
     */
    override fun submitList(list: List<Category>?) {
        // Collapse runs before the list is replaced, so it still uses the old list's position. The
        // reset then makes every new list start fully collapsed, since that old position may now
        // hold a different category.
        collapsePreviousCategory()
        selectedItem = UNSELECTED
        super.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_expandable_category, parent, false)
        return ViewHolder(view).apply {
            // The nested list is built once per holder, with this adapter's onChildSelected as its
            // callback; binds only feed it new data.
            rvChildCategory.build(::onChildSelected, R.layout.list_item_sub_categories) {
                layoutManager = LinearLayoutManager(context)
            }
        }
    }

    /**
     * On selecting a child category/EOL category
     */
    private fun onChildSelected(category: Category) {
        // Picks in a nested list skip expansion logic and record the second-level name for
        // analytics.
        itemClickListener.onItemSelected(category)
        logMenuItemAnalytics(category) // for analytics
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Expanded state is derived from the position each time the row is bound. For example,
        // with selectedItem = 3 only the row at position 3 binds expanded, and all others are set
        // collapsed.
        val isExpanded = position == selectedItem
        holder.tvCategoryName.text = item.categoryName
        holder.tvCategoryName.isSelected = isExpanded
        holder.expandableLayout.setExpanded(isExpanded, true)
        // A null subCategories leaves the nested list with whatever it held before.
        item.subCategories?.let { holder.rvChildCategory.submitList(it) }
        if (item.subCategories.isNullOrEmpty()) {
            // Rows with null or empty subcategories get a trailing chevron to mark them as leaves.
            holder.tvCategoryName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(holder.tvCategoryName.context, R.drawable.ic_chev_right), null
            )
        }
        holder.expandableLayout.setOnExpansionUpdateListener(object : ExpandableLayout.OnExpansionUpdateListener {
            override fun onExpansionUpdate(
                expansionFraction: Float,
                state: ExpansionLayoutState
            ) {
                // Uses the holder's current position when the callback fires, so the expanding row
                // is scrolled into view even after the list has shifted.
                if (state == ExpansionLayoutState.EXPANDING) {
                    // Scroll to the adapter position of the expanding item
                    this@ExpandableCategoryAdapter._recyclerView?.smoothScrollToPosition(holder.absoluteAdapterPosition)
                }
            }
        })

        holder.tvCategoryName.setOnClickListener {
            // Submit sub category for analytics
            logSubCategoryAnalytics(selectedSubCategory = item)
            //ON SUB CATEGORY SELECT - For EOL categories (with no sub categories)
            if (item.subCategories.isNullOrEmpty()) {
                itemClickListener.onItemSelected(item)
            } else { //For categories with subcategories - expand/collapse
                // The previous row is collapsed first even when it is this same row. A second tap
                // on the expanded row therefore collapses it and clears the selection.
                collapsePreviousCategory()
                if (position == selectedItem) { //On de-selecting
                    selectedItem = UNSELECTED
                } else {
                    holder.rvChildCategory.forceUpdateCategories()
                    it.isSelected = true
                    holder.expandableLayout.expand()
                    // Stores the position captured at bind time, which is the value
                    // onBindViewHolder later compares against.
                    selectedItem = position
                    appEventLogger.selectContent(item)
                }
            }
        }
    }

    private fun collapsePreviousCategory() {
        // Only rows currently laid out have a holder. An off-screen expanded row is not collapsed
        // here, but it is collapsed on rebind because its position no longer matches selectedItem.
        val holder = this@ExpandableCategoryAdapter._recyclerView?.findViewHolderForAdapterPosition(selectedItem)
        if (holder is ViewHolder) {
            holder.tvCategoryName.isSelected = false
            holder.expandableLayout.collapse()
        }
    }

    /**
     * for PRODUCT_SUB_CAT_NAV_EVENT analytics
     */
    private fun logSubCategoryAnalytics(selectedSubCategory: Category) {
        AppAnalyticsLogger.AnalyticsUtil.resetSubCat()
        // The category name is written into the shared field before the event fires, so
        // productSubCatNavEvent sees this tap's name.
        AppAnalyticsLogger.AnalyticsUtil.PRODUCT_SUB_CAT = selectedSubCategory.categoryName
        appEventLogger.productSubCatNavEvent()
    }

    private fun logMenuItemAnalytics(selectedMenuItem: Category) {
        // Unlike logSubCategoryAnalytics, nothing is reset here, so PRODUCT_SUB_CAT from the
        // parent tap stays set alongside this second-level name.
        AppAnalyticsLogger.AnalyticsUtil.PRODUCT_SUB_CAT_2 = selectedMenuItem.categoryName
        appEventLogger.productSubCatNavEvent()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        val expandableLayout: ExpandableLayout = itemView.findViewById(R.id.expandableLayout)
        val tvCategoryName: TextView = itemView.findViewById(R.id.tvCategoryName)
        val rvChildCategory: CategoryView = itemView.findViewById(R.id.childCategoryView)

    }

}
