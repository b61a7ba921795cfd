/*
 * Navigation directions for leaving the card form. One action goes to the address form and carries
 * an optional address argument. The remaining actions pass straight through to the account graph's
 * global actions in NavAccountDirections.
 */
package com.ralvilix.watsons.presentation.account.card

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.NavAccountDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error
import java.io.Serializable

class CardFormFragmentDirections private constructor() {
  /**
   * Private so callers only ever see the NavDirections returned by the companion factory.
   */
  private data class ActionCardFormFragmentToAddressFormFragment(
    val address: Address?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_cardFormFragment_to_addressFormFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is made on the Address class, not on the value, so a null address is still
        // written under "address" as a null Parcelable or Serializable.
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
          result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
          result.putSerializable("address", this.address as Serializable?)
        } else {
          // Reached only when Address implements neither interface; building the arguments then
          // fails with this exception.
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    public fun actionCardFormFragmentToAddressFormFragment(address: Address?): NavDirections =
        ActionCardFormFragmentToAddressFormFragment(address)

    /**
     * Delegating lets this screen reach the shared account graph's global actions through the same
     * generated-style API.
     */
    public fun actionOrderDetailToMap(store: Store): NavDirections =
        NavAccountDirections.actionOrderDetailToMap(store)

    public fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections =
        NavAccountDirections.actionOpenBrowser(staticLink)
  }
}
