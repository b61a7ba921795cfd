/*
 * Navigation arguments carrying one non-null Order under "order"; toBundle stores it as Parcelable
 * or Serializable according to what Order implements, and fromBundle reads it back.
 * OrderHistoryFragment builds this bundle when an order row is tapped.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.order.model.Order
import java.io.Serializable

data class OrderDetailFragmentArgs(
  val order: Order
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both is stored as Parcelable; one
    // implementing neither throws UnsupportedOperationException.
    if (Parcelable::class.java.isAssignableFrom(Order::class.java)) {
      result.putParcelable("order", this.order as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Order::class.java)) {
      result.putSerializable("order", this.order as Serializable)
    } else {
      throw UnsupportedOperationException(Order::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): OrderDetailFragmentArgs {
      bundle.classLoader = OrderDetailFragmentArgs::class.java.classLoader
      val __order : Order?
      if (bundle.containsKey("order")) {
        if (Parcelable::class.java.isAssignableFrom(Order::class.java) ||
            Serializable::class.java.isAssignableFrom(Order::class.java)) {
          // Bundle.get returns the stored value whichever way it was written, so one cast covers
          // both cases.
          __order = bundle.get("order") as Order?
        } else {
          throw UnsupportedOperationException(Order::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null value is refused just like a missing key, both with IllegalArgumentException.
        if (__order == null) {
          throw IllegalArgumentException("Argument \"order\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"order\" is missing and does not have an android:defaultValue")
      }
      return OrderDetailFragmentArgs(__order)
    }
  }
}
