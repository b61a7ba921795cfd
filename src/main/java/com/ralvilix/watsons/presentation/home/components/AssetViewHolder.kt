/*
 * Binds one Asset to a RecyclerView row: the title and subtitle views show the asset's text, or
 * are hidden when it is null, and the image loads from the asset's URL when one is present.
 */
package com.ralvilix.watsons.presentation.home.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.loadAsBitmap
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.google.android.material.textview.MaterialTextView

class AssetViewHolder(assetView: View) : RecyclerView.ViewHolder(assetView) {

    /**
     * Nullable because findViewById returns null when the row layout lacks this id, so the holder
     * also works with layouts that omit the title or description.
     */
    private val tvTitle: MaterialTextView? = itemView.findViewById(R.id.tvFeatureTitle)
    private val tvDescription: TextView? = itemView.findViewById(R.id.tvDescription)
    private val image = itemView.findViewById<ImageView>(R.id.ivImage)

    fun bind(asset: Asset) {
        asset.title?.let {
            tvTitle?.show()
            tvTitle?.text = it
        } ?: run {
            tvTitle?.gone()
        }

        asset.subtitle?.let {
            tvDescription?.show()
            tvDescription?.text = it
        } ?: run {
            tvDescription?.gone()
        }

        asset.imageUrl?.let {
            image.loadAsBitmap(it)
        }
    }
}
