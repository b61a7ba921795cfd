/*
 * Shows a header row and sets its productCount_tv text to the string passed to bind.
 */
package com.ralvilix.watsons.presentation.shop.product.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.watsons.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(string: String) {
        itemView.findViewById<TextView>(R.id.productCount_tv).apply {
            text = string
        }
    }

}
