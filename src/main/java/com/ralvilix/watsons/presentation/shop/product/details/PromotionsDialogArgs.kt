/*
 * Converts the promotions dialog's one required Product argument to and from a Bundle under the
 * key "product". On writing, the product is stored as Parcelable or as Serializable, whichever
 * Product implements, with Parcelable tried first. On reading, a missing key or a null value
 * throws IllegalArgumentException. If the class implements neither interface, both directions
 * throw UnsupportedOperationException.
 */
package com.ralvilix.watsons.presentation.shop.product.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

data class PromotionsDialogArgs(
  val product: Product
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
      result.putParcelable("product", this.product as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
      result.putSerializable("product", this.product as Serializable)
    } else {
      throw UnsupportedOperationException(Product::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): PromotionsDialogArgs {
      // Setting the class loader lets the Bundle create the Product class while reading.
      bundle.classLoader = PromotionsDialogArgs::class.java.classLoader
      val __product : Product?
      if (bundle.containsKey("product")) {
        if (Parcelable::class.java.isAssignableFrom(Product::class.java) ||
            Serializable::class.java.isAssignableFrom(Product::class.java)) {
          __product = bundle.get("product") as Product?
        } else {
          throw UnsupportedOperationException(Product::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null stored under the key is rejected, so the dialog always receives a product.
        if (__product == null) {
          throw IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue")
      }
      return PromotionsDialogArgs(__product)
    }
  }
}
