/*
 * Converts the sub-category screen's one required Category argument to and from a Bundle under the
 * key "category". On writing, Category is stored as Parcelable if it implements Parcelable, and
 * otherwise as Serializable. On reading, the key must be present and hold a non-null value, or
 * IllegalArgumentException is thrown. If Category implements neither interface, both directions
 * throw UnsupportedOperationException.
 */
package com.ralvilix.watsons.presentation.shop

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.category.model.Category
import java.io.Serializable

data class SubCategoryFragmentArgs(
  val category: Category
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tried before Serializable, so a type that implements both is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(Category::class.java)) {
      result.putParcelable("category", this.category as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Category::class.java)) {
      result.putSerializable("category", this.category as Serializable)
    } else {
      throw UnsupportedOperationException(Category::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): SubCategoryFragmentArgs {
      // The Bundle needs this class loader to rebuild the Category class it reads back.
      bundle.classLoader = SubCategoryFragmentArgs::class.java.classLoader
      val __category : Category?
      if (bundle.containsKey("category")) {
        if (Parcelable::class.java.isAssignableFrom(Category::class.java) ||
            Serializable::class.java.isAssignableFrom(Category::class.java)) {
          __category = bundle.get("category") as Category?
        } else {
          throw UnsupportedOperationException(Category::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // This check covers a key that exists but was given null. The else branch below covers a
        // key that is missing.
        if (__category == null) {
          throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
      }
      return SubCategoryFragmentArgs(__category)
    }
  }
}
