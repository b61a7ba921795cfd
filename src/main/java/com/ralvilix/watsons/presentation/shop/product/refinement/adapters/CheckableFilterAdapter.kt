/*
 * Shows a fixed list of filter items as checkboxes and reports user toggles to the given listener.
 * Checked state is not stored on the items. Each bind looks the item up by id in a separate
 * selection list, which callers replace through setSelectedFilters. Rows that are already bound
 * keep their old checkbox state until they are bound again.
 */
package com.ralvilix.watsons.presentation.shop.product.refinement.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R
import com.google.android.material.checkbox.MaterialCheckBox

class CheckableFilterAdapter(
    private val itemClickListener: ItemClickListener<Filter.Item>,
    private val filters: List<Filter.Item>
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Matched by id rather than by equality, so a copy of an item whose other fields differ still
     * shows as checked.
     */
    private val selectedFilters = mutableListOf<Filter.Item>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_facet_value, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = filters[position]
        holder.itemView.findViewById<MaterialCheckBox>(R.id.cbFilter).text = item.name
        holder.itemView.findViewById<MaterialCheckBox>(R.id.cbFilter).isChecked =
            selectedFilters.find { it.id == item.id } != null
        // The check state is set above while an older listener may still be attached to a recycled
        // checkbox. The isPressed test drops those programmatic changes, so only touches reach the
        // listener.
        holder.itemView.findViewById<MaterialCheckBox>(R.id.cbFilter)
            .setOnCheckedChangeListener { checkBox, isChecked ->
                if (checkBox.isPressed)
                    itemClickListener.onItemSelected(item)
            }
    }


    override fun getItemCount(): Int = filters.size

    /**
     * The list is copied, so later changes to the caller's list do not affect it.
     */
    fun setSelectedFilters(filters: List<Filter.Item>) {
        selectedFilters.clear()
        selectedFilters.addAll(filters)
    }
}
