/*
 * A serializable query holder whose fields all have defaults, so it can be built with no
 * arguments.
 */
package com.ralvilix.digital.core.model.shop

import java.io.Serializable
import java.util.HashMap

data class QueryModel(
        var title: String = "Query title",
        var query: String = "",
        var refineMap: HashMap<String, String> = HashMap()
) : Serializable
