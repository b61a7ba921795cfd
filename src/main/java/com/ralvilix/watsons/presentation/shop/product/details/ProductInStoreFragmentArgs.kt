/*
 * Holds the two required string arguments of the in-store screen. toBundle writes them under the
 * same keys that fromBundle reads back, so a round trip returns equal values. fromBundle rejects a
 * missing key and a null value.
 */
package com.ralvilix.watsons.presentation.shop.product.details

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ProductInStoreFragmentArgs(
  val productId: String,
  val skuId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("productId", this.productId)
    result.putString("skuId", this.skuId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ProductInStoreFragmentArgs {
      // Sets the bundle's class loader before any value is read.
      bundle.classLoader = ProductInStoreFragmentArgs::class.java.classLoader
      // A missing key and a present-but-null value fail with different messages; for example, a
      // bundle that has productId but no skuId passes this check and then throws at the skuId
      // check.
      val __productId : String?
      if (bundle.containsKey("productId")) {
        __productId = bundle.getString("productId")
        if(__productId == null) {
          throw IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue")
      }
      val __skuId : String?
      if (bundle.containsKey("skuId")) {
        __skuId = bundle.getString("skuId")
        if(__skuId == null) {
          throw IllegalArgumentException("Argument \"skuId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"skuId\" is missing and does not have an android:defaultValue")
      }
      return ProductInStoreFragmentArgs(__productId, __skuId)
    }
  }
}
