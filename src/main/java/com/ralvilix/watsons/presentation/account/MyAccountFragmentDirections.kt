/*
 * Produces navigation directions for moves away from the account screen, to be handed to a
 * navigation controller. Most functions wrap a fixed action ID from the generated R class in
 * ActionOnlyNavDirections, which carries no arguments. The last four take one argument each and
 * pass it to NavAccountDirections, so their action and argument bundle come from that shared
 * graph's directions. No state is kept, and every call returns a new object.
 */
package com.ralvilix.watsons.presentation.account

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.model.Error

/**
 * The private constructor blocks instances, so the functions are reached only through the
 * companion object, as in MyAccountFragmentDirections.actionSignOut().
 */
class MyAccountFragmentDirections private constructor() {
    companion object {
        /**
         * Sign-out uses the same no-argument form as the screen-specific actions below, but its ID
         * has no myAccountFragment prefix.
         */
        fun actionSignOut(): NavDirections = ActionOnlyNavDirections(R.id.action_signOut)

        fun actionMyAccountFragmentToLoyaltyTransactionsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_loyaltyTransactionsFragment)

        fun actionMyAccountFragmentToLoyaltyLinkingFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_loyaltyLinkingFragment)

        fun actionMyAccountFragmentToProfileDetailsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_profileDetailsFragment)

        fun actionMyAccountFragmentToAddressBookFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_addressBookFragment)

        fun actionMyAccountFragmentToChangePasswordFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_changePasswordFragment)

        fun actionMyAccountFragmentToSavedCardsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_savedCardsFragment)

        fun actionMyAccountFragmentToOrderHistoryFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_orderHistoryFragment)

        fun actionMyAccountFragmentToStoreLocatorFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_storeLocatorFragment)

        fun actionMyAccountFragmentToCommunicationPreferencesFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_myAccountFragment_to_communicationPreferencesFragment)

        /**
         * From here on, the argument is passed on unchanged, and the returned directions are built
         * by NavAccountDirections, not here.
         */
        fun actionOrderDetailToMap(store: Store): NavDirections = NavAccountDirections.actionOrderDetailToMap(store)

        fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections = NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections = NavAccountDirections.actionOpenBrowser(staticLink)
    }
}
