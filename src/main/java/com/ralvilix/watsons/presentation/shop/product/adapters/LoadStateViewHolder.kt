/*
 * Reflects a paging LoadState in a row. The progress view is visible only while loading and the
 * error text only on error, so NotLoading hides both.
 */
package com.ralvilix.watsons.presentation.shop.product.adapters

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.watsons.R

class LoadStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(loadState: LoadState) {
        itemView.apply {
            findViewById<View>(R.id.progress).isVisible = loadState is LoadState.Loading
            findViewById<TextView>(R.id.tvError).isVisible = loadState is LoadState.Error
        }
    }
}
