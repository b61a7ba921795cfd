/*
 * Lists the navigation actions that can be taken from the order confirmation screen. Each one
 * passes its argument unchanged to the shared NavCheckoutDirections, so action ids and argument
 * bundles are defined in one place for the checkout graph. Because the constructor is private, the
 * companion's factory methods are the only entry point.
 */
package com.ralvilix.watsons.presentation.order

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavCheckoutDirections
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error

class OrderConfirmationFragmentDirections private constructor() {
  companion object {
    fun actionOrderConfirmToMap(store: Store): NavDirections = NavCheckoutDirections.actionOrderConfirmToMap(store)

    fun actionShowError(error: Error): NavDirections = NavCheckoutDirections.actionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavCheckoutDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections = NavCheckoutDirections.actionOpenBrowser(staticLink)
  }
}
