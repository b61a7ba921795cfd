/*
 * Exposes the account graph's shared actions from this dialog's scope; each function only forwards
 * its argument to the matching NavAccountDirections function and returns that NavDirections
 * unchanged.
 */
package com.ralvilix.watsons.presentation.account

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.presentation.common.model.Error

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
public class ForgotPasswordDialogDirections private constructor() {
  public companion object {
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
