/*
 * Shows a titled list of strings in the common dialog frame, taking both title and rows from the
 * ListDialogModel in the navigation arguments. A tap on a row sends its position to the caller
 * through the fragment result API and then closes the dialog.
 */
package com.ralvilix.watsons.presentation.account

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.CustomDialogFragment
import com.ralvilix.watsons.presentation.common.components.SimpleListView
import kotlinx.android.synthetic.main.dialog_list.view.simpleListView

class ListDialog : CustomDialogFragment() {

    private val args: ListDialogArgs by navArgs()

    override val title: String
        get() = args.listDialogModel.title

    override val drawableResource: Int
        get() = R.drawable.ic_close

    override val isExpanded: Boolean = false

    override val layoutResId: Int = R.layout.dialog_list

    override fun initView() {
        // The list must be built with the click callback before rows are submitted to it.
        contentView.simpleListView.build(::onItemSelected)
        contentView.simpleListView.submitList(args.listDialogModel.list)
    }

    private fun onItemSelected(position: Int) {
        // A listener registered for REQUEST_KEY reads the tapped row's zero-based index from
        // RESULT_KEY, so tapping the second row yields 1.
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to position))
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "list-request"
        const val RESULT_KEY = "list-result"
    }
}
