/*
 * Lets a listener receive the item a user selected, typed by ItemType.
 */
package com.ralvilix.core.utils

interface ItemClickListener<ItemType> {
    fun onItemSelected(item: ItemType)
}
