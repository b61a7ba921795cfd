/*
 * Navigation actions available from the address book: one local action to the address form
 * carrying an optional Address, plus the account graph's global actions, each delegated unchanged
 * to NavAccountDirections.
 */
package com.ralvilix.watsons.presentation.account.address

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

class AddressBookFragmentDirections private constructor() {
  /**
   * Private NavDirections implementation; callers reach it only through the factory in the
   * companion object.
   */
  private data class ActionAddressBookFragmentToAddressFormFragment(
    val address: Address?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_addressBookFragment_to_addressFormFragment

    /**
     * The key is written even for a null address, so the destination always finds "address"
     * present.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is tested first; an Address type that is neither Parcelable nor Serializable
        // throws UnsupportedOperationException when the arguments are built during navigation.
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
          result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
          result.putSerializable("address", this.address as Serializable?)
        } else {
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * A null address is allowed here.
     */
    fun actionAddressBookFragmentToAddressFormFragment(address: Address?): NavDirections =
        ActionAddressBookFragmentToAddressFormFragment(address)

    fun actionOrderDetailToMap(store: Store): NavDirections = NavAccountDirections.actionOrderDetailToMap(store)

    fun actionShowError(error: Error): NavDirections = NavAccountDirections.actionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        NavAccountDirections.actionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections = NavAccountDirections.actionOpenBrowser(staticLink)
  }
}
