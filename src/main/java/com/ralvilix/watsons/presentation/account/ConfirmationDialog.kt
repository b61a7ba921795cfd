/*
 * Shows a confirmation dialog whose title, icon, subtitle and action label come from the Error
 * passed as a navigation argument. It reports the user's answer through the fragment result API. A
 * caller listens under REQUEST_KEY and reads a Boolean under RESULT_KEY: pressing the action sends
 * true, while cancelling or dismissing sends false.
 */
package com.ralvilix.watsons.presentation.account

import android.content.DialogInterface
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.CustomDialogFragment
import com.ralvilix.watsons.presentation.common.components.ErrorView
import com.ralvilix.watsons.presentation.common.model.Error

class ConfirmationDialog : CustomDialogFragment() {
    private val args by navArgs<ConfirmationDialogArgs>()

    override val drawableResource: Int
        get() = R.drawable.ic_close

    override val isExpanded: Boolean
        get() = false

    /**
     * Falls back to a generic "are you sure" string when the argument carries no title.
     */
    override val title: String
        get() = args.error.title ?: resources.getString(R.string.are_you_sure)

    override val layoutResId: Int
        get() = R.layout.dialog_confirmation

    override fun initView() {
        // The title is passed as null, so the error view shows only the icon, subtitle and action
        // label, and the title goes to the title property instead.
        contentView.findViewById<ErrorView>(R.id.errorView).bindData(
            Error(
                title = null,
                drawableResId = args.error.drawableResId,
                actionTitle = args.error.actionTitle,
                subTitle = args.error.subTitle
            )
        )
        contentView.findViewById<ErrorView>(R.id.errorView).bindData {
            findNavController().navigateUp()
            // Pressing the action is the only path that sends true.
            setFragmentResult(
                REQUEST_KEY, bundleOf(
                    RESULT_KEY to true
                )
            )
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setFragmentResult(
            REQUEST_KEY, bundleOf(
                RESULT_KEY to false
            )
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        setFragmentResult(
            REQUEST_KEY, bundleOf(
                RESULT_KEY to false
            )
        )
    }


    companion object {
        const val REQUEST_KEY = "confirmation-request"
        const val RESULT_KEY = "confirmation-result"
    }
}
