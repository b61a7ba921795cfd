/*
 * Plain Serializable colour record tied to a product id, with no Gson key annotations.
 */
package com.ralvilix.digital.core.model.product

import java.io.Serializable

data class Color(
    val colorName: String,
    val colorValue: String,
    val swatchUrl: String,
    val isOrderable: Boolean,
    val productId: String
) : Serializable
