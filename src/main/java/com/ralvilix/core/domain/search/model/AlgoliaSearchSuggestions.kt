/*
 * Holds an optional keyword plus categories, each tagged by two strings.
 */
package com.ralvilix.core.domain.search.model

import com.ralvilix.core.domain.category.model.Category

data class AlgoliaSearchSuggestions(
    val keyword: String?,
    val categories: List<Triple<String, Category, String>>
)
