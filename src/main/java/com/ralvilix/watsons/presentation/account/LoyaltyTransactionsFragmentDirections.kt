/*
 * Builds navigation directions for the loyalty transactions screen. One action leads to the
 * loyalty linking screen, and the others hand off to the account graph's shared actions, passing
 * their arguments through unchanged.
 */
package com.ralvilix.watsons.presentation.account

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.R

/**
 * With the private constructor, directions come only from the companion's factory methods.
 */
class LoyaltyTransactionsFragmentDirections private constructor() {
    companion object {
        /**
         * This action takes no arguments, so an ActionOnlyNavDirections holding only the action id
         * is enough.
         */
        fun actionLoyaltyTransactionsFragmentToLoyaltyLinkingFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loyaltyTransactionsFragment_to_loyaltyLinkingFragment)

        /**
         * Delegates to NavAccountDirections, so this destination and its argument are defined once
         * for the account graph.
         */
        fun actionOrderDetailToMap(store: Store): NavDirections =
            NavAccountDirections.actionOrderDetailToMap(store)

        fun actionShowError(error: com.ralvilix.watsons.presentation.common.model.Error): NavDirections =
            NavAccountDirections.actionShowError(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
            NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
            NavAccountDirections.actionOpenBrowser(staticLink)
    }
}
