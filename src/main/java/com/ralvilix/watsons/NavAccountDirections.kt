/*
 * Builds Navigation NavDirections for four actions, each carrying one argument. Callers get
 * directions only from the companion factory functions, which wrap the argument in a private data
 * class. Navigation then reads getActionId and getArguments from it. Each getArguments puts its
 * argument into a new Bundle under a fixed key, and it chooses Parcelable or Serializable from the
 * argument's declared type.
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
 * The private constructor stops anyone making an instance, so only the companion is used.
 */
class NavAccountDirections private constructor() {
  /**
   * As a data class, two directions with equal stores are equal and have the same hash code.
   */
  private data class ActionOrderDetailToMap(
    public val store: Store
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_orderDetail_to_Map
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is on the declared class Store, not the runtime object, so every call takes
        // the same branch. A type that implements both interfaces is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
          result.putParcelable("store", this.store as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
          result.putSerializable("store", this.store as Serializable)
        } else {
          // This fails only when the arguments are read during navigation, not when the directions
          // object is created.
          throw UnsupportedOperationException(Store::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The Bundle key "error" must match the argument name the destination reads.
   */
  private data class ActionShowError(
    public val error: Error
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_showError
    public override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Error::class.java)) {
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

  /**
   * Works the same way as the other directions, with the argument stored under the key
   * "listDialogModel".
   */
  private data class ActionListDialog(
    public val listDialogModel: ListDialogModel
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_listDialog
    public override fun getArguments(): Bundle {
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

  /**
   * The staticLink goes in under the key "staticLink", and the same type check applies.
   */
  private data class ActionOpenBrowser(
    public val staticLink: StaticLink
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_openBrowser
    public override fun getArguments(): Bundle {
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

  /**
   * Each factory returns the NavDirections interface, so the private classes never leave this
   * file.
   */
  public companion object {
    public fun actionOrderDetailToMap(store: Store): NavDirections =
        ActionOrderDetailToMap(store)

    public fun actionShowError(error: Error): NavDirections = ActionShowError(error)

    public fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        ActionListDialog(listDialogModel)

    public fun actionOpenBrowser(staticLink: StaticLink): NavDirections = ActionOpenBrowser(staticLink)
  }
}
