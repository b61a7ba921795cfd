/*
 * Callback for product rows, reporting plain selection and share selection with a method string.
 */
package com.ralvilix.watsons.presentation.shop.product.utils

interface ProductItemClickListener<ItemType : Any> {
    fun onItemSelected(item: ItemType)

    fun onShareItemSelected(item: ItemType, shareMethod: String)
}
