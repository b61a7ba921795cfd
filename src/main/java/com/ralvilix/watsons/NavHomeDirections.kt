/*
 * Creates the single navigation request for opening a browser link. The companion factory wraps a
 * StaticLink in a private NavDirections data class whose getArguments packs it into a fresh Bundle
 * under the key "staticLink".
 */
package com.ralvilix.watsons

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvilix.core.domain.config.model.StaticLink
import java.io.Serializable

class NavHomeDirections private constructor() {
  private data class ActionOpenBrowser(
    val staticLink: StaticLink,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_openBrowser

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable takes precedence over Serializable, and the choice rests on the StaticLink
        // class, so it is the same on every call.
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
    fun actionOpenBrowser(staticLink: StaticLink): NavDirections = ActionOpenBrowser(staticLink)
  }
}
