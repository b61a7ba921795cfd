/*
 * Navigation arguments for the address form with one nullable Address under "address": toBundle
 * stores it as Parcelable or Serializable depending on what Address implements, and fromBundle
 * reads it back.
 */
package com.ralvilix.watsons.presentation.account.address

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.address.model.Address
import java.io.Serializable

data class AddressFormDialogArgs(
  val address: Address?
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // A null address is still written, so the key exists when fromBundle reads it.
    if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
      result.putParcelable("address", this.address as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
      result.putSerializable("address", this.address as Serializable?)
    } else {
      throw UnsupportedOperationException(Address::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): AddressFormDialogArgs {
      bundle.classLoader = AddressFormDialogArgs::class.java.classLoader
      // Unlike non-null arguments, a stored null is accepted and passed through; only a missing
      // key raises IllegalArgumentException, and an Address that is neither Parcelable nor
      // Serializable raises UnsupportedOperationException.
      val __address : Address?
      if (bundle.containsKey("address")) {
        if (Parcelable::class.java.isAssignableFrom(Address::class.java) ||
            Serializable::class.java.isAssignableFrom(Address::class.java)) {
          // Bundle.get returns the value however it was stored.
          __address = bundle.get("address") as Address?
        } else {
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
      }
      return AddressFormDialogArgs(__address)
    }
  }
}
