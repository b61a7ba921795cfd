/*
 * Pairs a nullable value string with a nullable count, read from keys value and count.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json

data class Categories_list_algolia(@Json(name = "value") val value:String?,@Json(name = "count") val count:Int?
)
