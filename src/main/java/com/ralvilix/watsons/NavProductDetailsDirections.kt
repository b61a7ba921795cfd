/*
 * Creates navigation requests for two actions, an error display and a list dialog, each through a
 * companion factory that returns a private data class implementing NavDirections. Its getArguments
 * builds a new Bundle on every call, holding the one argument under a fixed key.
 */
package com.ralvilix.watsons

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.watsons.presentation.account.ListDialogModel
import com.ralvilix.watsons.presentation.common.model.Error
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way to obtain these
 * directions.
 */
class NavProductDetailsDirections private constructor() {
  private data class ActionShowError(
    val error: Error,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_showError

    override fun getArguments(): Bundle {
        val result = Bundle()
        // If Error is Parcelable it is stored with putParcelable even when it is also
        // Serializable, because the test is on the declared class, not the instance.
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
          // Thrown on every call when ListDialogModel implements neither interface.
          throw UnsupportedOperationException(ListDialogModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionShowError(error: Error): NavDirections = ActionShowError(error)

    fun actionListDialog(listDialogModel: ListDialogModel): NavDirections =
        ActionListDialog(listDialogModel)
  }
}
