/*
 * Builds the navigation actions used from the secure card screen. Only the order confirmation
 * action is defined here: it packs its Order into a Bundle when the navigation component reads its
 * arguments. The other four factories hand off to NavCheckoutDirections. The private constructor
 * leaves the companion factories as the only entry point.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.watsons.NavCheckoutDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error

import java.io.Serializable

class SecureCardFragmentDirections private constructor() {
  /**
   * Private, so it is made only through actionSecureCardFragmentToOrderConfirmation; being a data
   * class, two actions with equal orders are equal.
   */
  private data class ActionSecureCardFragmentToOrderConfirmation(
    public val order: Order
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_secureCardFragment_to_orderConfirmation

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so an Order implementing both is stored as Parcelable under
        // key "order". One implementing neither throws when the arguments are read, not when the
        // action is created.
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

  public companion object {
    public fun actionSecureCardFragmentToOrderConfirmation(order: Order): NavDirections =
        ActionSecureCardFragmentToOrderConfirmation(order)

    public fun actionOrderConfirmToMap(store: Store): NavDirections =
        NavCheckoutDirections.actionOrderConfirmToMap(store)

    public fun actionShowError(error: Error): NavDirections = NavCheckoutDirections.actionShowError(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavCheckoutDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavCheckoutDirections.actionOpenBrowser(staticLink)
  }
}
