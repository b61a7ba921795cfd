/*
 * Builds navigation actions for the category screen. One carries a Category to the subcategory
 * screen, and the other forwards the graph-wide search-suggestions action. The class cannot be
 * constructed and the action type is private, so callers reach both only through the companion
 * functions.
 */
package com.ralvilix.watsons.presentation.shop

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.watsons.NavCategoryXmlDirections
import com.ralvilix.watsons.R
import java.io.Serializable

class CategoryFragmentDirections private constructor() {
  private data class ActionCategoryFragmentToSubCategoryFragment(
    val category: Category
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_categoryFragment_to_SubCategoryFragment

    /**
     * Checks the Category class at runtime to choose how to store it. Parcelable wins if both
     * interfaces are implemented. The value is stored under the key "category", which the
     * receiving screen must read with the same name.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Category::class.java)) {
          result.putParcelable("category", this.category as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Category::class.java)) {
          result.putSerializable("category", this.category as Serializable)
        } else {
          // A Category implementing neither interface fails here, at navigation time, instead of
          // yielding a Bundle without the argument.
          throw UnsupportedOperationException(Category::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionCategoryFragmentToSubCategoryFragment(category: Category): NavDirections =
        ActionCategoryFragmentToSubCategoryFragment(category)

    /**
     * Delegates to NavCategoryXmlDirections, so this screen exposes the action defined at graph
     * level.
     */
    fun actionSearchSuggestions(): NavDirections =
        NavCategoryXmlDirections.actionSearchSuggestions()
  }
}
