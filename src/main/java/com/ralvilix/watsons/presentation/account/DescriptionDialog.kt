/*
 * Shows a dialog with a close icon that does not open expanded. Its title and body text come from
 * the navigation arguments title and description, which are read through args each time.
 */
package com.ralvilix.watsons.presentation.account

import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.CustomDialogFragment

class DescriptionDialog : CustomDialogFragment() {

    override val title: String
        get() = args.title

    override val drawableResource: Int
        get() = R.drawable.ic_close

    override val isExpanded: Boolean
        get() = false

    override val layoutResId: Int
        get() = R.layout.dialog_description

    private val args: DescriptionDialogArgs by navArgs()

    /**
     * Assumes contentView already holds the tvDescription view from the layout named by
     * layoutResId. If it does not, findViewById returns null and setting text throws.
     */
    override fun initView() {
        contentView.findViewById<TextView>(R.id.tvDescription).text =
            args.description
    }

    companion object {
        const val REQUEST_KEY = "confirmation-request"
        const val RESULT_KEY = "confirmation-result"
    }
}
