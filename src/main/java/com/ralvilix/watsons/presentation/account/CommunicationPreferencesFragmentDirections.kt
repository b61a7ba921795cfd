/*
 * Lists the navigation actions available from the communication preferences screen. Each one
 * returns the NavDirections that NavAccountDirections builds for the same argument, so these are
 * shared account-graph actions rather than actions specific to this screen. The private
 * constructor makes the companion functions the only way to use this class.
 */
package com.ralvilix.watsons.presentation.account

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.presentation.common.model.Error

class CommunicationPreferencesFragmentDirections private constructor() {
  companion object {
    public fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    public fun actionShowError(error: Error): NavDirections =
        NavAccountDirections.actionShowError(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)
  }
}
