/*
 * Shows cities as rows bound to a single name view and forwards a clicked City to the
 * ItemClickListener given at construction. ListAdapter diffs each submitted list with
 * CityDiffCallback. enableSelection switches on a mode where clicking the already selected city is
 * ignored.
 */
package com.ralvilix.watsons.presentation.store.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R
import kotlinx.android.synthetic.main.list_item_city.view.*

class CityListAdapter constructor(
    private val itemClickListener: ItemClickListener<City>
) : ListAdapter<City, ViewHolder>(CityDiffCallback()) {

    // Set only through enableSelection and read when a click happens, so a change also applies to
    // rows that are already bound.
    private var enableSelectedCity = false
    // Read in onCreateViewHolder, so it must be set before the first rows are created; any layout
    // used needs a view with id cityName.
    var itemLayout: Int = R.layout.list_item_city


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(itemLayout, parent, false)
        return ViewHolder(view)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        holder.itemView.cityName.apply {
            text = item.name
            this.isSelected = item.isSelected
        }


        holder.itemView.setOnClickListener {
            // With selection enabled, clicking the already selected city does nothing
            if (enableSelectedCity) {
                if (item.isSelected) return@setOnClickListener
                else notifyDataSetChanged()
            }
            // With selection off, every click reaches this line; with it on, only clicks on an
            // unselected city do, after notifyDataSetChanged has asked every row to rebind.
            itemClickListener.onItemSelected(item)

        }


    }

    fun enableSelection(_enable: Boolean) {
        enableSelectedCity = _enable
    }
}

class CityDiffCallback : DiffUtil.ItemCallback<City>() {
    /**
     * Two entries count as the same city when their codes match; areContentsTheSame then decides
     * whether that row is rebound.
     */
    override fun areItemsTheSame(oldItem: City, newItem: City) = oldItem.code == newItem.code

    override fun areContentsTheSame(oldItem: City, newItem: City) = oldItem == newItem
}
