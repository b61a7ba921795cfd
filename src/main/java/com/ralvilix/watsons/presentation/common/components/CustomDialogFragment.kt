/*
 * Base class for bottom sheet dialogs that wrap a subclass-supplied content layout in a shared
 * frame with a title, a cancel icon and an optional clear button. onCreateView inflates the frame,
 * fills it from title and drawableResource, inflates layoutResId as contentView, calls initView so
 * the subclass can wire that view, then attaches it into contentLayout. The sheet is forced fully
 * expanded each time it is shown, and each resume logs a screen event named by
 * getNameForAnalytics.
 */
package com.ralvilix.watsons.presentation.common.components

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.watsons.R
import com.ralvilix.watsons.activity.StatePresentationHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class CustomDialogFragment : BottomSheetDialogFragment(), DialogProperties,
    StatePresentationHandler {

    protected lateinit var contentView: View
    protected lateinit var dialogView: View
    protected val appAnalyticsLogger: AppAnalyticsLogger by inject {
        parametersOf(this)
    }

    override val willHandleError = false
    override val willHandleProgress = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before onCreateDialog, so the SheetDialog theme applies to the dialog
        // built there.
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Expansion is set on show, when design_bottom_sheet exists in the dialog's view tree; the
        // !! throws if that container is missing.
        dialog.setOnShowListener { dialogI ->
            val bottomSheetDialog = dialogI as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            val behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        dialogView = inflater.inflate(R.layout.bottom_sheet_custom, container, false)
        dialogView.findViewById<TextView>(R.id.title).text = title
        dialogView.findViewById<ImageButton>(R.id.cancel_action)
            .setImageResource(drawableResource)
        dialogView.findViewById<ImageButton>(R.id.cancel_action).setOnClickListener { cancel() }

        contentView = LayoutInflater.from(context).inflate(layoutResId, container, false)
        // With isExpanded the content is at least the full screen height in pixels, so together
        // with the expanded state the sheet fills the screen.
        if (isExpanded) {
            contentView.minimumHeight = height
        }
        // At this point contentView and dialogView are set but the content is not yet inside
        // contentLayout.
        initView()
        dialogView.findViewById<FrameLayout>(R.id.contentLayout).addView(contentView)

        return dialogView
    }

    /**
     * Both clear-button helpers go through dialogView, so they must be called after onCreateView
     * or the lateinit access throws.
     */
    fun setOnCLickForClearButton(onClickListener: View.OnClickListener) {
        dialogView.findViewById<Button>(R.id.clear_action).setOnClickListener(onClickListener)
    }

    fun showClearButton() {
        dialogView.findViewById<Button>(R.id.clear_action).visibility = View.VISIBLE
    }

    abstract val title: String

    /**
     * Uses the system display metrics, the whole screen, not the window or parent size.
     */
    private val height: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    protected fun cancel() {
        dialog?.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            val nameForAnalytics = getNameForAnalytics()
            // A null name skips logging; by default the concrete class's simple name is passed as
            // both arguments.
            nameForAnalytics?.let {
                appAnalyticsLogger.logScreenEvent(it, it)
            }
        }
    }

    //return screen name for analytics
    open fun getNameForAnalytics(): String? {
        return javaClass.simpleName
    }

    abstract fun initView()

}
