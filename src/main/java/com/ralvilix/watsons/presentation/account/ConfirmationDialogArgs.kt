/*
 * Carries ConfirmationDialog's single required Error argument to and from a Bundle under the key
 * "error". In both directions the code checks at run time whether Error is Parcelable or
 * Serializable and stores or reads it to match. If Error is neither, it throws
 * UnsupportedOperationException.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.watsons.presentation.common.model.Error
import java.io.Serializable

data class ConfirmationDialogArgs(
    val error: Error
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(Error::class.java)) {
      result.putParcelable("error", this.error as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Error::class.java)) {
      result.putSerializable("error", this.error as Serializable)
    } else {
      throw UnsupportedOperationException(Error::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ConfirmationDialogArgs {
      // Setting the class loader lets the bundle unmarshal Error with the app's classes instead of
      // the framework's.
      bundle.classLoader = ConfirmationDialogArgs::class.java.classLoader
      val __error : Error?
      if (bundle.containsKey("error")) {
        if (Parcelable::class.java.isAssignableFrom(Error::class.java) ||
            Serializable::class.java.isAssignableFrom(Error::class.java)) {
          __error = bundle.get("error") as Error?
        } else {
          throw UnsupportedOperationException(Error::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, so the
        // returned args always hold a non-null error.
        if(__error == null) {
          throw IllegalArgumentException("Argument \"error\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"error\" is missing and does not have an android:defaultValue")
      }
      return ConfirmationDialogArgs(__error)
    }
  }
}
