/*
 * Creates navigation requests for four actions. Each one comes from a factory in the companion
 * object, which wraps its single argument in a private data class implementing NavDirections. The
 * caller reads getActionId for the target action and getArguments for a new Bundle that holds the
 * argument under one fixed key. The two methods can be called in any order and share no state
 * beyond the wrapped value.
 */
package com.ralvilix.watsons

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error
import java.io.Serializable

/**
 * The private constructor stops instantiation, so the companion factories are the only entry point
 * and callers see only the NavDirections interface.
 */
class NavCheckoutDirections private constructor() {
  /**
   * As a data class it compares by store, so two requests for equal stores are equal.
   */
  private data class ActionOrderConfirmToMap(
    val store: Store,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_orderConfirm_to_Map

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The branch depends on the declared Store class rather than the instance, so every call
        // takes the same path. Parcelable is checked first, so a type implementing both interfaces
        // goes through putParcelable.
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
          result.putParcelable("store", this.store as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
          result.putSerializable("store", this.store as Serializable)
        } else {
          // Reached only if Store implements neither interface, in which case every call throws
          // and no Bundle is produced.
          throw UnsupportedOperationException(Store::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionShowError(
    val error: Error,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_showError

    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Error::class.java)) {
          // Same scheme as the store action, with the value stored under the key "error".
          result.putParcelable("error", this.error as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Error::class.java)) {
          result.putSerializable("error", this.error as Serializable)
        } else {
          throw UnsupportedOperationException(Error::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionListDialog(
    val listDialogModel: ListDialogModel,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_listDialog

    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
          result.putParcelable("listDialogModel", this.listDialogModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
          result.putSerializable("listDialogModel", this.listDialogModel as Serializable)
        } else {
          throw UnsupportedOperationException(ListDialogModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionOpenBrowser(
    val staticLink: StaticLink,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_openBrowser

    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(StaticLink::class.java)) {
          result.putParcelable("staticLink", this.staticLink as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(StaticLink::class.java)) {
          result.putSerializable("staticLink", this.staticLink as Serializable)
        } else {
          throw UnsupportedOperationException(StaticLink::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Each factory returns the interface type, so the concrete classes can change without touching
     * callers.
     */
    fun actionOrderConfirmToMap(store: Store): NavDirections = ActionOrderConfirmToMap(store)

    fun actionShowError(error: Error): NavDirections = ActionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        ActionListDialog(listDialogModel)

    fun actionOpenBrowser(staticLink: StaticLink): NavDirections = ActionOpenBrowser(staticLink)
  }
}
