package com.ralvilix.digital.core.api.shop.product

import java.io.Serializable

/**
 * A product image; ImageLinkDeserializer builds it from an object with a "link" or a bare string.
 */
data class Image(
    val link: String
) : Serializable
