/*
 * Builds the navigation actions that leave the checkout screen. Actions with typed arguments use
 * private NavDirections classes whose getArguments packs each value into a Bundle by parcel or
 * serialization. Actions without arguments use ActionOnlyNavDirections. Map, error, list-dialog
 * and browser actions are forwarded to NavCheckoutDirections, which then supplies their ids and
 * arguments. The private outer constructor makes the companion the only entry point.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.watsons.NavCheckoutDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error
import java.io.Serializable

class CheckoutFragmentDirections private constructor() {
  private data class ActionOrderConfirmationFragment(
    val order: Order
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_orderConfirmationFragment

    @SuppressWarnings("CyclomaticComplexMethod")
      override fun getArguments(): Bundle {
        val result = Bundle()
        // Order is checked as a class, not as an instance, so a type that is neither Parcelable
        // nor Serializable fails here on every call.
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
  }

  /**
   * Either argument may be null, for example an address without a store.
   */
  private data class ActionCheckoutToFulfillmentFragment(
    val address: Address?,
    val store: Store?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_checkout_to_fulfillmentFragment

    @SuppressWarnings("CyclomaticComplexMethod")
      override fun getArguments(): Bundle {
        val result = Bundle()
        // The class check ignores the value, so a null address is still stored under "address"
        // with a null value. The key is therefore present in the Bundle whatever the argument is.
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
          result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
          result.putSerializable("address", this.address as Serializable?)
        } else {
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The store check runs only after the address check. An unsupported Address type throws
        // before Store is examined.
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
  }

  private data class ActionCheckoutToSecureCardFragment(
    val card: Card
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_checkout_to_secureCardFragment

    @SuppressWarnings("CyclomaticComplexMethod")
      override fun getArguments(): Bundle {
        val result = Bundle()
        // Card follows the same class-based choice between parcel and serialization, under the key
        // "card".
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
  }

  companion object {
    fun actionOrderConfirmationFragment(order: Order): NavDirections =
        ActionOrderConfirmationFragment(order)

    fun actionCheckoutToFulfillmentFragment(address: Address?, store: Store?): NavDirections =
        ActionCheckoutToFulfillmentFragment(address, store)

    /**
     * ActionOnlyNavDirections carries just the action id and hands the destination an empty
     * Bundle.
     */
    fun actionCheckoutToPaymentMethodFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_checkout_to_paymentMethodFragment)

    fun actionCheckoutToCheckoutGuestFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_checkout_to_checkoutGuestFragment)

    fun actionCheckoutToSecureCardFragment(card: Card): NavDirections =
        ActionCheckoutToSecureCardFragment(card)

    /**
     * Only the Store is passed along. The action id and Bundle contents come from
     * NavCheckoutDirections.
     */
    fun actionOrderConfirmToMap(store: Store): NavDirections =
        NavCheckoutDirections.actionOrderConfirmToMap(store)

    fun actionShowError(error: Error): NavDirections = NavCheckoutDirections.actionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavCheckoutDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavCheckoutDirections.actionOpenBrowser(staticLink)
  }
}
