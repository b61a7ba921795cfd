/*
 * Exposes navigation actions for the change-password screen. Each function passes its argument to
 * the matching NavAccountDirections function and returns the resulting NavDirections, adding no
 * behaviour of its own. The private constructor leaves the companion functions as the only way in.
 */
package com.ralvilix.watsons.presentation.account

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.presentation.common.model.Error

class ChangePasswordFragmentDirections private constructor() {
  companion object {
    public fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    public fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)
  }
}
