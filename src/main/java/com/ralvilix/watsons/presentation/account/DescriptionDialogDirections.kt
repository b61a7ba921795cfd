/*
 * Lists the navigation actions available from DescriptionDialog. Each forwards to the action of
 * the same name in NavProductDetailsDirections, which builds the NavDirections.
 */
package com.ralvilix.watsons.presentation.account

import androidx.navigation.NavDirections
import com.ralvilix.watsons.NavProductDetailsDirections
import com.ralvilix.watsons.presentation.common.model.Error

class DescriptionDialogDirections private constructor() {
  companion object {
    fun actionShowError(error: Error): NavDirections =
        NavProductDetailsDirections.actionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavProductDetailsDirections.actionListDialog(listDialogModel)
  }
}
