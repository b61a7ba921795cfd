/*
 * Holds the fulfillment screen's two nullable arguments, an address and a store, and moves them to
 * and from a Bundle under the keys "address" and "store". toBundle and fromBundle mirror each
 * other. For each model class they check at runtime whether it is Parcelable or Serializable and
 * throw UnsupportedOperationException if it is neither. When reading, both keys must be present
 * even though either value may be null.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.city.store.model.Store
import java.io.Serializable

data class FulfillmentFragmentArgs(
    val address: Address?,
    val store: Store?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class that implements both interfaces is always stored
        // as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
            // The nullable cast lets a null address be written as an explicit null value under the
            // key, which fromBundle then reads back as present.
            result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
            result.putSerializable("address", this.address as Serializable?)
        } else {
            throw UnsupportedOperationException(Address::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
            result.putParcelable("store", this.store as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
            result.putSerializable("store", this.store as Serializable?)
        } else {
            throw UnsupportedOperationException(Store::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): FulfillmentFragmentArgs {
            // Setting the class loader to this class's loader lets the bundle unmarshal the app's
            // own model classes when values are read.
            bundle.classLoader = FulfillmentFragmentArgs::class.java.classLoader
            val __address : Address?
            if (bundle.containsKey("address")) {
                if (Parcelable::class.java.isAssignableFrom(Address::class.java) ||
                        Serializable::class.java.isAssignableFrom(Address::class.java)) {
                    // The same read serves both storage forms, because get returns whatever object
                    // was stored, which is then cast back to Address.
                    __address = bundle.get("address") as Address?
                } else {
                    throw UnsupportedOperationException(Address::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException(
                        "Required argument \"address\" is missing and does not have an android:defaultValue")
            }
            val __store : Store?
            if (bundle.containsKey("store")) {
                if (Parcelable::class.java.isAssignableFrom(Store::class.java) ||
                        Serializable::class.java.isAssignableFrom(Store::class.java)) {
                    __store = bundle.get("store") as Store?
                } else {
                    throw UnsupportedOperationException(Store::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException(
                        "Required argument \"store\" is missing and does not have an android:defaultValue")
            }
            return FulfillmentFragmentArgs(__address, __store)
        }
    }
}
