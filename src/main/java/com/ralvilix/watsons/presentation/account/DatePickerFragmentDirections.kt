/*
 * Lists the navigation actions that can be taken from the date picker. Each function forwards to
 * the action of the same name in NavAccountDirections, which defines the destination and packs the
 * arguments. The private constructor leaves the companion functions as the only way in.
 */
package com.ralvilix.watsons.presentation.account

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.presentation.common.model.Error

class DatePickerFragmentDirections private constructor() {
  companion object {
    fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    fun actionShowError(error: Error): NavDirections =
        NavAccountDirections.actionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)
  }
}
