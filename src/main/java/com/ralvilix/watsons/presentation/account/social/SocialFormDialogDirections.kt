/*
 * Offers four navigation actions from this dialog: opening a store map, showing an error, showing
 * a list dialog and opening a browser link. Each one passes its single argument unchanged to the
 * matching NavAccountDirections function and returns that NavDirections.
 */
package com.ralvilix.watsons.presentation.account.social

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error

/**
 * With the private constructor, callers can only use the companion functions.
 */
class SocialFormDialogDirections private constructor() {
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
