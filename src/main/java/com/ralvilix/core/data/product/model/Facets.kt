/*
 * Holds the exact_matches object, each key mapping to a list; the map may be null.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.Json

data class Facets(

    @Json(name = "exact_matches")
    val exact_matches: Map<String, List<Categories_list_algolia>>?
)
