/*
 * Holds the single staticLink argument for the browser screen and moves it into and out of a
 * Bundle under the key "staticLink". toBundle chooses Parcelable or Serializable storage from
 * StaticLink's class, and fromBundle reads it back with the same key and checks.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.config.model.StaticLink
import java.io.Serializable

data class BrowserFragmentArgs(
    val staticLink: StaticLink
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is on the StaticLink class, not the instance, so every call takes the same
        // branch. Parcelable is tried before Serializable.
        if (Parcelable::class.java.isAssignableFrom(StaticLink::class.java)) {
            result.putParcelable("staticLink", this.staticLink as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(StaticLink::class.java)) {
            result.putSerializable("staticLink", this.staticLink as Serializable)
        } else {
            throw UnsupportedOperationException(StaticLink::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BrowserFragmentArgs {
            // Uses this class's class loader so the stored value can be rebuilt as StaticLink.
            bundle.classLoader = BrowserFragmentArgs::class.java.classLoader
            val __staticLink : StaticLink?
            if (bundle.containsKey("staticLink")) {
                if (Parcelable::class.java.isAssignableFrom(StaticLink::class.java) || Serializable::class.java.isAssignableFrom(StaticLink::class.java)) {
                    // A missing key and a stored null both throw IllegalArgumentException, so
                    // returned args always hold a non-null link.
                    __staticLink = bundle.get("staticLink") as StaticLink?
                    if (__staticLink == null) {
                        throw IllegalArgumentException("Argument \"staticLink\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(StaticLink::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"staticLink\" is missing and does not have an android:defaultValue")
            }
            return BrowserFragmentArgs(__staticLink)
        }
    }
}
