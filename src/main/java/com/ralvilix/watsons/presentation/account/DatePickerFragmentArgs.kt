/*
 * Carries the single dob string for DatePickerFragment to and from a Bundle under the key "dob".
 * fromBundle reverses toBundle and throws IllegalArgumentException when the key is absent or holds
 * null.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import androidx.navigation.NavArgs

data class DatePickerFragmentArgs(
  val dob: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("dob", this.dob)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DatePickerFragmentArgs {
      // Sets the class loader the bundle uses when it unpacks its values, before any of them is
      // read.
      bundle.classLoader = DatePickerFragmentArgs::class.java.classLoader
      val __dob : String?
      if (bundle.containsKey("dob")) {
        __dob = bundle.getString("dob")
        if (__dob == null) {
          throw IllegalArgumentException("Argument \"dob\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"dob\" is missing and does not have an android:defaultValue")
      }
      return DatePickerFragmentArgs(__dob)
    }
  }
}
