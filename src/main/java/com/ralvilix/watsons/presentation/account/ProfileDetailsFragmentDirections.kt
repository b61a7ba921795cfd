/*
 * Builds the NavDirections values that a navigation controller uses to leave the profile details
 * screen. The companion object is the only entry point, since the constructor is private. The date
 * picker action carries the date of birth in its own direction object, while the four shared
 * actions just delegate to NavAccountDirections.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle

import androidx.navigation.NavDirections

import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.model.Error

class ProfileDetailsFragmentDirections private constructor() {
  companion object {
    fun actionProfileDetailsFragmentToDatePicker(dob: String): NavDirections =
        ActionProfileDetailsFragmentToDatePicker(dob)

    public fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    public fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)

    /**
     * Being a data class, two instances holding the same dob string compare equal.
     */
    private data class ActionProfileDetailsFragmentToDatePicker(
      val dob: String
    ) : NavDirections {
      override fun getActionId(): Int = R.id.action_profileDetailsFragment_to_datePicker

      override fun getArguments(): Bundle {
          val result = Bundle()
          // The receiving destination must read the value under this same "dob" key, or the
          // argument will not be found.
          result.putString("dob", this.dob)
          return result
        }
    }
  }
}
