/*
 * Exposes the suggestions navigation action by delegating to NavCategoryXmlDirections; the private
 * constructor leaves only companion access.
 */
package com.ralvilix.watsons.presentation.shop

import androidx.navigation.NavDirections
import com.ralvilix.watsons.NavCategoryXmlDirections

class SearchSuggestionsFragmentDirections private constructor() {
    companion object {
        fun actionSearchSuggestions(): NavDirections = NavCategoryXmlDirections.actionSearchSuggestions()
    }
}
