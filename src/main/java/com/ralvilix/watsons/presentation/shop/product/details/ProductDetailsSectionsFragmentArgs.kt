/*
 * Converts the two required arguments of the product detail sections screen, a title and a
 * ProductDetails, to and from a Bundle under the keys "title" and "productDetails". The title is
 * stored as a plain String. ProductDetails is stored as Parcelable if it implements Parcelable,
 * and otherwise as Serializable. fromBundle checks the title before the details, so if both are
 * missing the title error is the one reported.
 */
package com.ralvilix.watsons.presentation.shop.product.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.product.model.ProductDetails
import java.io.Serializable

data class ProductDetailsSectionsFragmentArgs(
  val title: String,
  val productDetails: ProductDetails
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The title is stored with putString, with no check on its type.
    result.putString("title", this.title)
    if (Parcelable::class.java.isAssignableFrom(ProductDetails::class.java)) {
      result.putParcelable("productDetails", this.productDetails as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ProductDetails::class.java)) {
      result.putSerializable("productDetails", this.productDetails as Serializable)
    } else {
      throw UnsupportedOperationException(ProductDetails::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromBundle(bundle: Bundle): ProductDetailsSectionsFragmentArgs {
      // This class loader lets the Bundle rebuild the ProductDetails class when it reads it.
      bundle.classLoader = ProductDetailsSectionsFragmentArgs::class.java.classLoader
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        // getString returns null both for a stored null and for a value of another type under this
        // key. Both cases are rejected here.
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __productDetails : ProductDetails?
      if (bundle.containsKey("productDetails")) {
        if (Parcelable::class.java.isAssignableFrom(ProductDetails::class.java) ||
            Serializable::class.java.isAssignableFrom(ProductDetails::class.java)) {
          // The value is cast to ProductDetails, so a wrong type stored under this key fails with
          // a ClassCastException.
          __productDetails = bundle.get("productDetails") as ProductDetails?
        } else {
          throw UnsupportedOperationException(ProductDetails::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__productDetails == null) {
          throw IllegalArgumentException("Argument \"productDetails\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"productDetails\" is missing and does not have an android:defaultValue")
      }
      // By this point both values have been checked as non-null, so the non-null constructor
      // parameters are satisfied.
      return ProductDetailsSectionsFragmentArgs(__title, __productDetails)
    }
  }
}
