/*
 * Exposes the search-suggestions action as NavDirections without arguments, giving an empty
 * argument Bundle.
 */
package com.ralvilix.watsons

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavCategoryXmlDirections private constructor() {
  public companion object {
    public fun actionSearchSuggestions(): NavDirections =
        ActionOnlyNavDirections(R.id.action_search_suggestions)
  }
}
