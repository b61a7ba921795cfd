package com.ralvilix.watsons.presentation.shop.product.details.adapters

import androidx.recyclerview.widget.DiffUtil
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.product.model.ColorVariant
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R

/**
 * Binds color swatches from a list of ColorVariant. A click is passed to itemClickListener;
 * selection styling applies only after enableSelection has been called.
 */
class ColorVariantAdapter(private val itemClickListener: ItemClickListener<ColorVariant>) :
    ListAdapter<ColorVariant, ViewHolder>(VariantDiffCallback()) {

    private var enableSelectedVariant = false
    private var _selectedDesignCallback: ((View) -> Unit)? = null
    private var _normalDesignCallback: ((View) -> Unit)? = null

    var itemLayout = R.layout.item_variant_color

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        if (enableSelectedVariant) {
            if (item.isSelected) {
                _selectedDesignCallback?.invoke(holder.itemView)
            } else {
                _normalDesignCallback?.invoke(holder.itemView)
            }
        }

        // parseColor throws on a malformed or null code, so null is used as a "no color" marker and
        // the swatch keeps its old background.
        val resId: Int? = try {
            Color.parseColor(item.colorCode)
        } catch (e: Exception) {
            null
        }
        // Any parsed int is a valid color, including -1 for opaque white (0xFFFFFFFF), so a white
        // code such as "#FFFFFF" is applied like any other.
        if (resId != null) {
            holder.itemView.findViewById<View>(R.id.ivVariantColor).setBackgroundColor(resId)
        }

        holder.itemView.setOnClickListener {
            if (enableSelectedVariant) {
                //do nothing if item already selected
                if (item.isSelected) return@setOnClickListener
                //select current and deselect previous
                notifyDataSetChanged()
            }
            itemClickListener.onItemSelected(item)
        }
    }

    /**
     * Until this is called, clicks on an already selected item still reach the listener and no
     * selection styling is applied.
     */
    fun enableSelection(selectedVariant: (View) -> Unit, normalVariant: (View) -> Unit) {
        enableSelectedVariant = true
        _selectedDesignCallback = selectedVariant
        _normalDesignCallback = normalVariant
    }
}

class VariantDiffCallback : DiffUtil.ItemCallback<ColorVariant>() {
    override fun areItemsTheSame(oldItem: ColorVariant, newItem: ColorVariant) = oldItem.productId == newItem.productId

    override fun areContentsTheSame(oldItem: ColorVariant, newItem: ColorVariant) = oldItem == newItem
}
