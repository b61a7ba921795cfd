/*
 * Builds a bottom bar snackbar whose content is a CustomSnackBarView. make finds a host via
 * findSuitableParent, inflates the shared snackbar shell, loads the caller's layout, message and
 * click target into it, and returns the bar with the given duration. Errors during inflation or
 * setup are logged and give null, while a missing host throws instead.
 */
package com.ralvilix.watsons.presentation.common.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.ralvilix.digital.core.util.extension.safeGet
import com.ralvilix.watsons.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.orhanobut.logger.Logger

class CustomSnackbar(
    parent: ViewGroup,
    content: CustomSnackBarView
) : BaseTransientBottomBar<CustomSnackbar>(parent, content, content) {

    init {
        // Padding is cleared and outline clipping enabled so the custom layout fills the bar's
        // shape.
        view.setPadding(0, 0, 0, 0)
        view.clipToOutline = true
    }

    companion object {
        fun make(
            parentView: View,
            message: String,
            duration: Int,
            @LayoutRes layout: Int,
            @IdRes idToAnimate: Int? = null,
            clickListener: View.OnClickListener? = null
        ): CustomSnackbar? {
            val parentSuitable = parentView.findSuitableParent()
                ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
            try {
                // The cast requires the root of layout_custom_snackbar to be a CustomSnackBarView;
                // otherwise it throws and make returns null.
                val customView: CustomSnackBarView = LayoutInflater.from(parentView.context)
                    .inflate(R.layout.layout_custom_snackbar, parentSuitable, false) as CustomSnackBarView
                customView.setLayout(layout, idToAnimate)
                customView.setMessage(message)
                customView.setOnClick(clickListener)
                return CustomSnackbar(parentSuitable, customView).setDuration(duration)
                    .setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE - 1)
            } catch (e: java.lang.Exception) {
                Logger.e(e.message.safeGet())
                return null
            }
        }
    }
}
