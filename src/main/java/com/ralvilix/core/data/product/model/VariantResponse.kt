/*
 * Holds a variant's optional color, read and written by VariantResponseJsonAdapter.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VariantResponse(
    val color: ColorResponse?,
)
