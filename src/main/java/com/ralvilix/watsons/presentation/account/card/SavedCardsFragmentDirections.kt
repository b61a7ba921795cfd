/*
 * Navigation directions for the saved cards screen. They cover a plain action to the card form
 * that carries no arguments, and the account graph's global actions exposed again by delegating to
 * NavAccountDirections.
 */
package com.ralvilix.watsons.presentation.account.card

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error

class SavedCardsFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections supplies an empty argument Bundle, because the card form takes no
     * arguments from this screen.
     */
    public fun actionSavedCardsFragmentToCardFormFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_savedCardsFragment_to_cardFormFragment)

    public fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    public fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)
  }
}
