/*
 * Footer adapter for a paged product list. The paging library decides from the load state whether
 * the footer row is shown. Each footer row is inflated from list_item_load_state and given the
 * current LoadState to display.
 */
package com.ralvilix.watsons.presentation.shop.product.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.ralvilix.watsons.R

/**
 * Paging footer that shows the list's append state through LoadStateViewHolder.
 */
class ProductListStateAdapter : LoadStateAdapter<LoadStateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder =
        LoadStateViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_load_state, parent, false)
        )

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) =
        holder.bind(loadState)
}
