package com.ralvilix.watsons.presentation.account.address

import androidx.navigation.NavDirections
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error

/**
 * The form sits in both the account and the checkout graph; both define these global action ids.
 */
class AddressFormDialogDirections private constructor() {
  companion object {
    /**
     * Errors and list dialogs open through global actions, not actions local to the form.
     */
    fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)
  }
}
