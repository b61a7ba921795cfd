/*
 * Callback for a selected item, passed together with a Slot.
 */
package com.ralvilix.core.domain.home.model

interface ItemClickListener<ItemType> {
    fun onItemSelected(item: ItemType, slot: Slot)
}
