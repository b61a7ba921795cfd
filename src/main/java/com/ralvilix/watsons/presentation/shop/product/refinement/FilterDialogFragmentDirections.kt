/*
 * Builds the navigation actions that lead from the filter dialog to its two detail screens. Each
 * action pairs a destination action id with a Bundle of arguments that the target screen reads by
 * key. The constructor is private and the action classes are private too, so callers can only get
 * instances through the companion factories. Those factories return the NavDirections interface,
 * which is what FilterDialogFragment passes to the nav controller.
 */
package com.ralvilix.watsons.presentation.shop.product.refinement

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.watsons.R
import java.io.Serializable
import java.util.Arrays

class FilterDialogFragmentDirections private constructor() {
  private data class ActionFilterDialogToFilterValueFragment(
    val title: String,
    val filterItems: Array<Filter.Item>
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_filterDialog_to_filterValueFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        // Casting to Array<Parcelable> relies on the elements being Parcelable, because
        // putParcelableArray only accepts Parcelable arrays.
        result.putParcelableArray("filterItems", this.filterItems as Array<Parcelable>)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionFilterDialogToFilterValueFragment) return false
      if (this.title != other.title) return false
      if (this.filterItems != other.filterItems) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = title.hashCode()
      // Arrays.hashCode hashes the array by its element contents rather than by array identity.
      // Combined with the title as 31 * title.hashCode() + that value.
      result = 31 * result + Arrays.hashCode(filterItems)
      return result
    }

    public override fun toString(): String =
        "ActionFilterDialogToFilterValueFragment(title=$title, filterItems=${Arrays.toString(filterItems)})"
  }

  private data class ActionFilterDialogToFacetPriceFragment(
    val title: String,
    val range: Range
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_filterDialog_to_facetPriceFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        // Decides at runtime how Range is stored, checking Parcelable before Serializable. If
        // Range implements neither, the exception is thrown when the arguments are built during
        // navigation, not when the action is created.
        if (Parcelable::class.java.isAssignableFrom(Range::class.java)) {
          result.putParcelable("range", this.range as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Range::class.java)) {
          result.putSerializable("range", this.range as Serializable)
        } else {
          throw UnsupportedOperationException(Range::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionFilterDialogToFacetPriceFragment) return false
      if (this.title != other.title) return false
      if (this.range != other.range) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = title.hashCode()
      // Example: for title hash 7 and range hash 3, the result is 31 * 7 + 3 = 220.
      result = 31 * result + range.hashCode()
      return result
    }

    public override fun toString(): String =
        "ActionFilterDialogToFacetPriceFragment(title=$title, range=$range)"
  }

  companion object {
    /**
     * Exposes only the NavDirections interface, so callers never depend on the private action
     * class.
     */
    public fun actionFilterDialogToFilterValueFragment(title: String,
        filterItems: Array<Filter.Item>): NavDirections =
        ActionFilterDialogToFilterValueFragment(title, filterItems)

    public fun actionFilterDialogToFacetPriceFragment(title: String, range: Range): NavDirections =
        ActionFilterDialogToFacetPriceFragment(title, range)
  }
}
