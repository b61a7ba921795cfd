/*
 * Wraps the ProductDetail groups that a Product carries as its details.
 */
package com.ralvilix.core.domain.product.model

import java.io.Serializable

data class ProductDetails(
    val sections: List<ProductDetail>
): Serializable
