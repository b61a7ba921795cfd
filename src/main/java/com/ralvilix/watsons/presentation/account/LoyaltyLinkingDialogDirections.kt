/*
 * Exposes navigation actions for this dialog by forwarding each call to the matching
 * NavAccountDirections factory with the same argument.
 */
package com.ralvilix.watsons.presentation.account

import androidx.navigation.NavDirections
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.presentation.common.model.Error

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class LoyaltyLinkingDialogDirections private constructor() {
    companion object {

        fun actionOrderDetailToMap(store: Store): NavDirections = NavAccountDirections.actionOrderDetailToMap(store)

        fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

        fun actionListDialog(listDialogModel: ListDialogModel): NavDirections = NavAccountDirections.actionListDialog(listDialogModel)

        fun actionOpenBrowser(staticLink: StaticLink): NavDirections = NavAccountDirections.actionOpenBrowser(staticLink)
    }
}
