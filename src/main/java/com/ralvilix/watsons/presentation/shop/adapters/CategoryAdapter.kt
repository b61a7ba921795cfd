/*
 * Renders categories as a flat list with a name and an optional image. Rows can also be styled as
 * selected or normal through two callbacks passed to enableSelection. Once selection is enabled,
 * every bind applies one of those callbacks according to the item's isSelected flag. A tap on an
 * item already marked selected is ignored, and any other tap redraws the whole list before the
 * listener is notified. Diffing matches rows by categoryId.
 */
package com.ralvilix.watsons.presentation.shop.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.core.utils.loadAsBitmap
import com.ralvilix.watsons.R

/**
 * For rendering a simple Category list of items
 */
class CategoryAdapter(
    private val itemClickListener: ItemClickListener<Category>,
    private val eventLogger: AppAnalyticsLogger
) : ListAdapter<Category, ViewHolder>(CategoryDiffCallback()) {

    @LayoutRes
    var itemLayout: Int = R.layout.list_item_category

    /**
     * Starts false and is only ever set to true by enableSelection; nothing in this adapter turns
     * it off again.
     */
    private var enableSelectedCategory: Boolean = false //checks if to enable category selection
    private var _selectedCategory: ((View) -> Unit)? = null
    private var _normalCategory: ((View) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // One of the two styles is applied on every bind, so a recycled view is always restyled
        // for its new item rather than keeping the previous one's look.
        if (enableSelectedCategory) {
            if (item.isSelected) _selectedCategory?.invoke(holder.itemView)
            else _normalCategory?.invoke(holder.itemView)
        }
        holder.itemView.findViewById<TextView>(R.id.tvCategoryName).text = item.categoryName
        val imageUrl = item.categoryImageUrl
        // Only null is checked here, so an empty URL string is still passed to loadAsBitmap.
        if (imageUrl != null) {
            holder.itemView.findViewById<ImageView>(R.id.ivCategoryImage)?.loadAsBitmap(imageUrl)
        }
        holder.itemView.setOnClickListener {
            if (enableSelectedCategory) {
                // This adapter never writes isSelected, so redrawing every row only moves the
                // highlight if the listener or a newly submitted list updates the flags.
                if (item.isSelected) return@setOnClickListener
                notifyDataSetChanged()
            }
            itemClickListener.onItemSelected(item)
            eventLogger.selectContent(item)
        }
    }

    /**
     * Enables selection styling; the callbacks style selected and normal items respectively
     */
    fun enableSelection(
        selectedCategory: (View) -> Unit,
        normalCategory: (View) -> Unit
    ) {
        // Calling this again replaces both callbacks; rows already on screen keep their old
        // styling until they are rebound.
        enableSelectedCategory = true
        this._selectedCategory = selectedCategory
        this._normalCategory = normalCategory
    }

}

class CategoryDiffCallback : DiffUtil.ItemCallback<Category>() {
    /**
     * Identity is categoryId, and contents are compared with Category's equals.
     * ExpandableCategoryAdapter reuses this same callback.
     */
    override fun areItemsTheSame(oldItem: Category, newItem: Category) = oldItem.categoryId == newItem.categoryId

    override fun areContentsTheSame(oldItem: Category, newItem: Category) = oldItem == newItem
}
