/*
 * Maps a suggestions response into SearchSuggestions. Each keyword is paired with a Category built
 * from the suggested id and name, and brands become Category values too.
 */
package com.ralvilix.core.data.search.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.search.model.SearchSuggestions

/**
 * Category suggestions come first, then brand suggestions, each as keyword paired with its category.
 */
class SearchSuggestionMapper : ModelMapper<SearchSuggestionsResponse, SearchSuggestions> {
    /**
     * Absent lists count as empty, so with neither categories nor brands the keyword is kept and
     * the pair list is empty.
     */
    override fun map(responseModel: SearchSuggestionsResponse): SearchSuggestions =
        SearchSuggestions(
            responseModel.keyword,
            responseModel.categories.orEmpty().map { it.keyword to it.category.mapCategory() } +
                responseModel.brands.orEmpty().map { it.keyword to it.brand.mapCategory() }
        )

    private fun SuggestedCategory.mapCategory() = Category(categoryId = id, categoryName = name)
}
