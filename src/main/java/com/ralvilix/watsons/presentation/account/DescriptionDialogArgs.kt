/*
 * Navigation arguments for a dialog with a title and a description: toBundle writes both strings
 * under "title" and "description", and fromBundle reads the same keys back, so the key names in
 * both must stay identical.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import androidx.navigation.NavArgs

data class DescriptionDialogArgs(
  val title: String,
  val description: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    result.putString("description", this.description)
    return result
  }

  companion object {
    /**
     * Throws IllegalArgumentException when a key is missing or holds null; title is checked first,
     * so a bundle lacking both reports title.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): DescriptionDialogArgs {
      bundle.classLoader = DescriptionDialogArgs::class.java.classLoader
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        // An empty string passes; only null is refused.
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __description : String?
      if (bundle.containsKey("description")) {
        __description = bundle.getString("description")
        if (__description == null) {
          throw IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")
      }
      return DescriptionDialogArgs(__title, __description)
    }
  }
}
