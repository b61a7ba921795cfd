/*
 * Navigation arguments holding the stock count for ProductQuantitySelector, written to and read
 * from a Bundle under the key "stockCount".
 */
package com.ralvilix.watsons.presentation.common.components

import android.os.Bundle

import androidx.navigation.NavArgs

data class ProductQuantitySelectorArgs(
    val stockCount: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("stockCount", this.stockCount)
        return result
    }

    companion object {
        /**
         * navArgs() finds this static method by reflection. A bundle without the key throws,
         * because the argument has no default value.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductQuantitySelectorArgs {
            bundle.classLoader = ProductQuantitySelectorArgs::class.java.classLoader
            val __stockCount : Int
            if (bundle.containsKey("stockCount")) {
                __stockCount = bundle.getInt("stockCount")
            } else {
                throw IllegalArgumentException("Required argument \"stockCount\" is missing and does not have an android:defaultValue")
            }
            return ProductQuantitySelectorArgs(__stockCount)
        }
    }
}
