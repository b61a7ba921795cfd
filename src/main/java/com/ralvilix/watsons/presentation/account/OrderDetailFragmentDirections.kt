/*
 * Exposes the account graph's global actions (map, error, list dialog, browser) for the order
 * detail screen; each factory only delegates to NavAccountDirections with the same argument, so
 * the action ids and argument bundles come from there.
 */
package com.ralvilix.watsons.presentation.account

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.presentation.common.model.Error

class OrderDetailFragmentDirections private constructor() {
  companion object {
    fun actionOrderDetailToMap(store: Store): NavDirections = NavAccountDirections.actionOrderDetailToMap(store)

    fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections = NavAccountDirections.actionOpenBrowser(staticLink)
  }
}
