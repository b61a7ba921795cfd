/*
 * Navigation directions for the sign-up screen. The first action goes to the account screen by its
 * own ID, and the rest forward to NavAccountDirections, so callers reach the shared account-graph
 * actions through this class.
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
 * The private constructor leaves only the companion functions usable.
 */
class SignUpFragmentDirections private constructor() {
  companion object {
    public fun actionSignUpToMyAccount(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signUp_to_myAccount)

    public fun actionOrderDetailToMap(store: Store): NavDirections = NavAccountDirections.actionOrderDetailToMap(store)

    public fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
            NavAccountDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
            NavAccountDirections.actionOpenBrowser(staticLink)
  }
}
