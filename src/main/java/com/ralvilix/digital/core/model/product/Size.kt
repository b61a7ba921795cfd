/*
 * Serializable size choice with name, value, orderability, product id and an optional price.
 */
package com.ralvilix.digital.core.model.product

import java.io.Serializable

data class Size(
    val sizeName: String,
    val sizeValue: String,
    val isOrderable: Boolean,
    val productId: String,
    val price: Double? = 0.0
) :
    Serializable
