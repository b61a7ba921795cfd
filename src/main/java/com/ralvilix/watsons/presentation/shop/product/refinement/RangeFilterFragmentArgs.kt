/*
 * Carries the range dialog's two navigation arguments, a title and a Range, to and from a Bundle.
 * toBundle stores the Range as a Parcelable when its class implements that interface, otherwise as
 * a Serializable. fromBundle reads both values back under the same "title" and "range" keys, so
 * the two methods must agree on those keys.
 */
package com.ralvilix.watsons.presentation.shop.product.refinement

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ralvilix.core.domain.product.model.Range
import java.io.Serializable

data class RangeFilterFragmentArgs(
  val title: String,
  val range: Range
) : NavArgs {
  /**
   * The storage type for Range is chosen by a runtime class check, and the suppression silences
   * the cast warnings. A Range that is neither Parcelable nor Serializable throws
   * UnsupportedOperationException.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RangeFilterFragmentArgs {
      // The app's class loader is needed to unmarshal Range when it was stored as a Parcelable.
      bundle.classLoader = RangeFilterFragmentArgs::class.java.classLoader
      // Both arguments are required: a missing key or a null value throws IllegalArgumentException
      // instead of falling back to a default.
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __range : Range?
      if (bundle.containsKey("range")) {
        if (Parcelable::class.java.isAssignableFrom(Range::class.java) ||
            Serializable::class.java.isAssignableFrom(Range::class.java)) {
          // bundle.get returns the value in either stored form, so a single cast to Range covers
          // both Parcelable and Serializable.
          __range = bundle.get("range") as Range?
        } else {
          throw UnsupportedOperationException(Range::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__range == null) {
          throw IllegalArgumentException("Argument \"range\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"range\" is missing and does not have an android:defaultValue")
      }
      return RangeFilterFragmentArgs(__title, __range)
    }
  }
}
