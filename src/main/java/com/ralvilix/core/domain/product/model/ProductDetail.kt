/*
 * A titled group of sections. isSelected is declared in the body, so equals and copy ignore it.
 */
package com.ralvilix.core.domain.product.model

import java.io.Serializable

data class ProductDetail(
    val title: String,
    val sections: List<Section>
): Serializable {
    var isSelected: Boolean = false
}
