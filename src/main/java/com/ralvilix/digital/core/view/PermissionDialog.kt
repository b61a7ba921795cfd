/*
 * Builds and at once shows a dialog with a logo and a title. Its positive button opens this app's
 * system details settings page and its negative button only closes the dialog. The class extends
 * AlertDialog, but what appears is a separate dialog made by the Builder and held in the dialog
 * field, which both buttons dismiss.
 */
package com.ralvilix.digital.core.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView
import com.ralvilix.digital.core.R
import com.google.android.material.button.MaterialButton

class PermissionDialog(context: Context, resID: Int, title: String) : AlertDialog(context) {

    private lateinit var dialog: AlertDialog

    init {
        val builder = AlertDialog.Builder(context)
        // The context must be an Activity, or this cast throws ClassCastException.
        val inflater = (context as Activity).layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_permissions, null)
        val logo: ImageView = dialogView.findViewById(R.id.logo)
        logo.setImageResource(resID)
        val textTitle: TextView = dialogView.findViewById(R.id.title)
        textTitle.setText(title)
        val positiveAction: MaterialButton = dialogView.findViewById(R.id.positiveAction)
        positiveAction.setOnClickListener {
            context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:${context.packageName}"))
            )
            // The dialog is assigned before it is shown, so it is set by the time any button can
            // be clicked.
            dialog.dismiss()
        }
        val negativeAction: MaterialButton = dialogView.findViewById(R.id.negativeAction)
        negativeAction.setOnClickListener {
            dialog.dismiss()
        }
        builder.setView(dialogView)
        dialog = builder.create()
        // Constructing the object shows the dialog, so callers need no separate show call.
        dialog.show()
    }
}
