/*
 * Lists the navigation actions available from the in-store screen: the error and list dialogs,
 * both forwarded unchanged to NavProductDetailsDirections so they match the detail screen's
 * actions.
 */
package com.ralvilix.watsons.presentation.shop.product.details

import androidx.navigation.NavDirections
import com.ralvilix.watsons.NavProductDetailsDirections
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error

/**
 * Never instantiated; only the companion functions are called.
 */
class ProductInStoreFragmentDirections private constructor() {
  companion object {
    fun actionShowError(error: Error): NavDirections =
        NavProductDetailsDirections.actionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavProductDetailsDirections.actionListDialog(listDialogModel)
  }
}
