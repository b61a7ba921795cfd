/*
 * Holds the single required, non-null card argument for the secure card screen and converts it to
 * and from a Bundle. toBundle writes the card under "card" as a Parcelable or a Serializable.
 * fromBundle reads it back and throws if the key is missing, the value is null, or Card supports
 * neither form.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.card.model.Card
import java.io.Serializable

data class SecureCardFragmentArgs(
  val card: Card
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked before Serializable, the same order the payment method screen uses
    // when it writes "card".
    if (Parcelable::class.java.isAssignableFrom(Card::class.java)) {
      result.putParcelable("card", this.card as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Card::class.java)) {
      result.putSerializable("card", this.card as Serializable)
    } else {
      throw UnsupportedOperationException(Card::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SecureCardFragmentArgs {
      // The class loader is set before any read, so that a Parcelable Card can be recreated from
      // the bundle.
      bundle.setClassLoader(SecureCardFragmentArgs::class.java.classLoader)
      val __card : Card?
      if (bundle.containsKey("card")) {
        if (Parcelable::class.java.isAssignableFrom(Card::class.java) ||
            Serializable::class.java.isAssignableFrom(Card::class.java)) {
          // The raw value is cast to Card?, so a stored null reaches the null check below and does
          // not fail here.
          __card = bundle.get("card") as Card?
        } else {
          throw UnsupportedOperationException(Card::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__card == null) {
          throw IllegalArgumentException("Argument \"card\" is marked as non-null but was passed a null value.")
        }
      } else {
        // A missing key and a null value give different messages, so the failure shows which case
        // happened.
        throw IllegalArgumentException("Required argument \"card\" is missing and does not have an android:defaultValue")
      }
      return SecureCardFragmentArgs(__card)
    }
  }
}
