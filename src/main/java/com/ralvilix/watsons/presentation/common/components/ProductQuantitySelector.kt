/*
 * Dialog that lists quantities from 1 up to the stock count passed in its navigation arguments and
 * returns the one tapped. initView builds the list and gets a QuantityAdapter from Koin with this
 * dialog as its click listener. A row tap calls onItemSelected, which posts the value as a
 * fragment result and closes the dialog. The caller reads it by listening for QUANTITY_REQUEST and
 * taking the Int stored under QUANTITY_RESULT.
 */
package com.ralvilix.watsons.presentation.common.components

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProductQuantitySelector : CustomDialogFragment(), ItemClickListener<Int> {
    private val args: ProductQuantitySelectorArgs by navArgs()
    /**
     * item comes from quantityList, so it always lies in 1..stockCount.
     */
    override fun onItemSelected(item: Int) {
        setFragmentResult(QUANTITY_REQUEST, bundleOf(QUANTITY_RESULT to item))
        cancel()
    }
    override val title: String
        get() = "Choose quantity"
    override val isExpanded: Boolean
        get() = false
    @get:DrawableRes
    override val drawableResource: Int
        get() = R.drawable.ic_close
    @get:LayoutRes
    override val layoutResId: Int
        get() = R.layout.layout_quantity_selector

    override fun initView() {
        // For stockCount 3 this is [1, 2, 3]. A count of 0 or below gives an empty range, so no
        // rows are shown.
        val quantityList = (1 .. args.stockCount).toList()
        // The by-inject delegate resolves the adapter from Koin on first access below, passing
        // this dialog as the callback and the quantity list.
        val quantityAdapter by inject<QuantityAdapter> { parametersOf(this, quantityList) }
        contentView.findViewById<RecyclerView>(R.id.rvQuantityList).apply {
            setHasFixedSize(true)
            adapter = quantityAdapter
        }
    }

    /**
     * Binds each row to the quantity at its position and reports that number, not the position,
     * when the row is tapped.
     */
    class QuantityAdapter(
        private val callback: ItemClickListener<Int>,
        private val quantityList: List<Int>
    ) : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_row_quantity, parent, false)
            )
        }
        override fun getItemCount(): Int {
            return quantityList.size
        }
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val quantity = quantityList[position]
            holder.itemView.findViewById<TextView>(R.id.tvQuantity).text =
                quantity.toString()
            holder.itemView.setOnClickListener {
                callback.onItemSelected(quantity)
            }
        }
    }

    companion object {
        const val QUANTITY_REQUEST = "quantity-request"
        const val QUANTITY_RESULT = "quantity-result"
    }
}
