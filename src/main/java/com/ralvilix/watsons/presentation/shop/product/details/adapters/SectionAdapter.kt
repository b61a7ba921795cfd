/*
 * Binds product sections to rows. Each row shows the section title only when it isn't blank, and
 * it hands the section's bullet points to a nested BulletListView.
 */
package com.ralvilix.watsons.presentation.shop.product.details.adapters

import androidx.recyclerview.widget.DiffUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.Section
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.product.details.components.BulletListView

class SectionAdapter : ListAdapter<Section, ViewHolder>(SectionDiffCallback()) {
    /**
     * This is read when a holder is created, so a change affects only holders inflated afterwards.
     */
    var itemLayout = R.layout.list_item_section

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        // A blank title is set to gone rather than left empty, so the row leaves no space for it.
        if (item.title.isNotBlank()) {
            holder.itemView.findViewById<TextView>(R.id.tvSectionTitle).text = item.title
            holder.itemView.findViewById<TextView>(R.id.tvSectionTitle).show()
        }else{
            holder.itemView.findViewById<TextView>(R.id.tvSectionTitle).gone()
        }
        holder.itemView.findViewById<BulletListView>(R.id.rvBulletList)
            .submitList(item.bulletPoints)
    }
}

class SectionDiffCallback : DiffUtil.ItemCallback<Section>() {
    /**
     * Identity is full equality, so an edited section is diffed as a removal plus an insertion
     * rather than an in-place change.
     */
    override fun areItemsTheSame(oldItem: Section, newItem: Section) = oldItem == newItem

    override fun areContentsTheSame(oldItem: Section, newItem: Section) = oldItem == newItem
}
