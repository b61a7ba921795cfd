/*
 * Binds Address items into rows of a settable layout and reports every tap through one
 * ItemClickListener, after stamping the address with the tapped control's AddressClickType.
 * AddressDiffCallback matches rows by id and redraws unequal addresses.
 */
package com.ralvilix.watsons.presentation.account.address.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressClickType
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.watsons.R

/**
 * Address rows; the click type set on the address tells the listener whether the row was chosen,
 * edited or made default.
 */
class AddressListAdapter(private val itemClickListener: ItemClickListener<Address>) :
    ListAdapter<Address, ViewHolder>(AddressDiffCallback()) {

    /**
     * Read in onCreateViewHolder, so change it before rows are created. The layout must contain
     * tvContactName and tvAddress; the number, default badge and both buttons may be absent and
     * are then skipped.
     */
    @LayoutRes
    var itemLayout: Int = R.layout.list_item_address

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.itemView) {
            findViewById<TextView>(R.id.tvContactName).text = item.contactName
            findViewById<TextView>(R.id.tvAddress).text = item.twoLiner
            findViewById<TextView>(R.id.tvContactNumber)?.text = item.contactNumber
            // Badge and make-default button exclude each other: the badge shows only for the
            // default address, the button only for the others.
            findViewById<View>(R.id.tvDefaultAddress)?.isVisible = item.isDefault
            findViewById<View>(R.id.btnMakeDefault)?.apply {
                isVisible = !item.isDefault
                setOnClickListener { onClick(item, AddressClickType.MakeDefault) }
            }
            findViewById<View>(R.id.btnEditAddress)?.setOnClickListener {
                onClick(item, AddressClickType.Edit)
            }
            setOnClickListener { onClick(item, AddressClickType.Selected) }
        }
    }

    /**
     * The click type is written into the list item itself, so the listener reads it from the
     * address and the value stays on the item afterwards.
     */
    private fun onClick(item: Address, clickType: AddressClickType) {
        item.clickType = clickType
        itemClickListener.onItemSelected(item)
    }
}

class AddressDiffCallback : DiffUtil.ItemCallback<Address>() {
    override fun areItemsTheSame(oldItem: Address, newItem: Address) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Address, newItem: Address) = oldItem == newItem
}
