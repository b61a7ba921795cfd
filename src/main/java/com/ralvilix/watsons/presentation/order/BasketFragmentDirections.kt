/*
 * Builds the navigation actions that leave the basket screen. Each private NavDirections class
 * pairs a fixed action id with a Bundle of its arguments, and the private outer constructor leaves
 * the companion factories as the only way to create one. Callers get only the NavDirections
 * interface, and the Bundle is built fresh each time the navigator calls getArguments.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.model.Error
import java.io.Serializable

class BasketFragmentDirections private constructor() {
  /**
   * Being a data class, two instances with the same stockCount are equal and hash alike.
   */
  private data class ActionBasketToQuantitySelector(
    val stockCount: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_basket_to_quantity_selector

    @SuppressWarnings("CyclomaticComplexMethod")
      override fun getArguments(): Bundle {
        val result = Bundle()
        // The Bundle key is the name under which the destination finds the count.
        result.putInt("stockCount", this.stockCount)
        return result
      }
  }

  private data class ActionShowError(
    val error: Error
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_showError

    @SuppressWarnings("CyclomaticComplexMethod")
      override fun getArguments(): Bundle {
        val result = Bundle()
        // The branch depends on the declared Error class, not the instance, so each call takes the
        // same path. If Error is neither Parcelable nor Serializable, every call throws
        // UnsupportedOperationException.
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
    fun actionBasketToQuantitySelector(stockCount: Int): NavDirections =
        ActionBasketToQuantitySelector(stockCount)

    fun actionShowError(error: Error): NavDirections = ActionShowError(error)
  }
}
