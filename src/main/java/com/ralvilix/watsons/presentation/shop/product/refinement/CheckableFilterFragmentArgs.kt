/*
 * Holds the two navigation arguments of CheckableFilterFragment, the filter title and its items.
 * It converts them to and from a Bundle under the keys "title" and "filterItems". toBundle and
 * fromBundle must use the same keys. fromBundle throws IllegalArgumentException when either key is
 * missing or holds null.
 */
package com.ralvilix.watsons.presentation.shop.product.refinement

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.product.model.Filter

data class CheckableFilterFragmentArgs(
        val title: String,
        val filterItems: Array<Filter.Item>
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        // The items go in as a Parcelable array, which requires Filter.Item to be Parcelable.
        result.putParcelableArray("filterItems", this.filterItems)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckableFilterFragmentArgs {
            // Setting the class loader lets the bundle unparcel Filter.Item instances when it
            // reads them.
            bundle.classLoader = CheckableFilterFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __filterItems : Array<Filter.Item>?
            if (bundle.containsKey("filterItems")) {
                val __array= bundle.getParcelableArray("filterItems")
                if (__array != null) {
                    // getParcelableArray returns an Array of Parcelable, so each element is cast
                    // into a typed array. An element of another type throws ClassCastException. An
                    // empty stored array yields an empty items array.
                    __filterItems = Array(__array.size) { __array[it] as Filter.Item }
                } else {
                    throw IllegalArgumentException("Argument \"filterItems\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"filterItems\" is missing and does not have an android:defaultValue")
            }
            return CheckableFilterFragmentArgs(__title, __filterItems)
        }
    }
}
