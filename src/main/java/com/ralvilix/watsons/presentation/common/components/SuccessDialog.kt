/*
 * Shows a Success title and subtitle in a full-screen, transparent dialog that does not dim what
 * lies behind it. Any touch that its views do not consume dismisses the dialog, and every
 * dismissal runs the supplied callback.
 */
package com.ralvilix.watsons.presentation.common.components

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.model.Success

class SuccessDialog(
    context: Context,
    success: Success,
    dismissCallback: () -> Unit
) : Dialog(context, R.style.full_screen_dialog){

    init {
        // This must come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_success)
        findViewById<TextView>(R.id.title).text = success.title
        findViewById<TextView>(R.id.subtitle).text = success.subtitle

        window?.apply {
            setLayout(MATCH_PARENT, MATCH_PARENT)
            setFormat(PixelFormat.TRANSLUCENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // Fires for every dismissal, whether it comes from a touch, a back press or an explicit
        // dismiss call.
        setOnDismissListener{
            dismissCallback.invoke()
        }
    }

    /**
     * Returning true marks the touch as handled once the dialog is closed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dismiss()
        return true
    }
}
