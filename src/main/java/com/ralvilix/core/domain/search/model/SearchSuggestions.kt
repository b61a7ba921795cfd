/*
 * Holds an optional keyword plus categories, each paired with one string.
 */
package com.ralvilix.core.domain.search.model

import com.ralvilix.core.domain.category.model.Category

data class SearchSuggestions(val keyword: String?, val categories: List<Pair<String, Category>>)
