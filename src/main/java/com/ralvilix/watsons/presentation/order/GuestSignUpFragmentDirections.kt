/*
 * Builds the navigation actions available from the guest sign-up screen. It has one action of its
 * own with no arguments, which moves on to checkout, plus four pass-throughs to the shared
 * checkout actions in NavCheckoutDirections: map, error, list dialog and browser.
 */
package com.ralvilix.watsons.presentation.order

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavCheckoutDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error

class GuestSignUpFragmentDirections private constructor() {
    companion object {
        /**
         * Only the action id is sent, so the checkout destination receives no arguments from this
         * step.
         */
        fun actionSignUpToCheckout(): NavDirections =
                ActionOnlyNavDirections(R.id.action_signUp_to_checkout)

        fun actionOrderConfirmToMap(store: Store) = NavCheckoutDirections.actionOrderConfirmToMap(store)

        fun actionShowError(error: Error) = NavCheckoutDirections.actionShowError(error)

        fun actionListDialog(listDialogModel: ListDialogModel) = NavCheckoutDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink) = NavCheckoutDirections.actionOpenBrowser(staticLink)
    }
}
