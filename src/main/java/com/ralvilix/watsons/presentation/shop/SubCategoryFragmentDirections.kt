/*
 * Gives SubCategoryFragment its search-suggestions action by returning NavCategoryXmlDirections'
 * action; the private constructor prevents instances.
 */
package com.ralvilix.watsons.presentation.shop

import androidx.navigation.NavDirections
import com.ralvilix.watsons.NavCategoryXmlDirections

class SubCategoryFragmentDirections private constructor() {
  companion object {
    public fun actionSearchSuggestions(): NavDirections = NavCategoryXmlDirections.actionSearchSuggestions()
  }
}
