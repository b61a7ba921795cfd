/*
 * Holds the dialog's single required argument, "social", and converts it to and from a Bundle
 * under that key. toBundle chooses the Parcelable or Serializable path by checking SocialLogin's
 * type at runtime. fromBundle reads the value back, rejecting a missing key or a null value. The
 * dialog reads these arguments through navArgs.
 */
package com.ralvilix.watsons.presentation.account.social

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.ralvilix.core.domain.account.social.model.SocialLogin

import java.io.Serializable

data class SocialFormDialogArgs(
  val social: SocialLogin
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(SocialLogin::class.java)) {
      result.putParcelable("social", this.social as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SocialLogin::class.java)) {
      result.putSerializable("social", this.social as Serializable)
    } else {
      throw UnsupportedOperationException(SocialLogin::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SocialFormDialogArgs {
      // The class loader is set so the Bundle can rebuild a SocialLogin stored as Parcelable or
      // Serializable.
      bundle.classLoader = SocialFormDialogArgs::class.java.classLoader
      val __social : SocialLogin?
      if (bundle.containsKey("social")) {
        if (Parcelable::class.java.isAssignableFrom(SocialLogin::class.java) ||
            Serializable::class.java.isAssignableFrom(SocialLogin::class.java)) {
          __social = bundle.get("social") as SocialLogin?
        } else {
          throw UnsupportedOperationException(SocialLogin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null fails here, separately from the missing-key case
        // below.
        if (__social == null) {
          throw IllegalArgumentException("Argument \"social\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"social\" is missing and does not have an android:defaultValue")
      }
      return SocialFormDialogArgs(__social)
    }
  }
}
