/*
 * Builds the navigation actions available from the fulfillment screen. It has one action of its
 * own, which leads to the address form and carries a nullable address, and four pass-throughs to
 * the shared checkout actions: map, error, list dialog and browser. Callers use the companion
 * functions and never create the class itself.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavCheckoutDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error
import java.io.Serializable

class FulfillmentFragmentDirections private constructor() {
    private data class ActionFulfillmentFragmentToAddressFormFragment(
        val address: Address?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_fulfillmentFragment_to_addressFormFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // Follows the same Parcelable-before-Serializable rule as FulfillmentFragmentArgs,
                // so a null address is still written under "address" as a null value.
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
    }

    companion object {
        fun actionFulfillmentFragmentToAddressFormFragment(address: Address?):
                NavDirections = ActionFulfillmentFragmentToAddressFormFragment(address)

        /**
         * These four functions only delegate to NavCheckoutDirections, so the global checkout
         * actions can also be reached through this class.
         */
        fun actionOrderConfirmToMap(store: Store) = NavCheckoutDirections.actionOrderConfirmToMap(store)

        fun actionShowError(error: Error) = NavCheckoutDirections.actionShowError(error)

        fun actionListDialog(listDialogModel: ListDialogModel) = NavCheckoutDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink) = NavCheckoutDirections.actionOpenBrowser(staticLink)
    }
}
