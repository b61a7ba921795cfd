/*
 * Builds the navigation action that shows an error screen from the wishlist. The Error goes into a
 * Bundle under the key "error". Callers reach the action only through actionShowError, because
 * both the constructor and the action class are private.
 */
package com.ralvilix.watsons.presentation.wishlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.model.Error
import java.io.Serializable

class WishlistFragmentDirections private constructor() {
  private data class ActionShowError(
    val error: Error
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_showError

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is on the declared Error class, not on the instance, so every call takes the
        // same branch. Parcelable wins when Error is both kinds, and if it is neither, every call
        // throws.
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

  companion object {
    fun actionShowError(error: Error): NavDirections = ActionShowError(error)
  }
}
