/*
 * Starts the barcode scanner activity from a fragment and turns its result into either the scanned
 * text or a Snackbar message. readBarcode is called first. The result the fragment later receives
 * is then handed to onBarcodeActivityResult. That function returns null whenever it shows a
 * message instead of a barcode.
 */
package com.ralvilix.watsons.presentation.shop

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ralvilix.digital.core.BarcodeReaderActivity
import com.ralvilix.digital.core.barcodereader.BarcodeReaderUtils
import com.google.android.material.snackbar.Snackbar

object FragmentBarcodeReaderUtil {

    /**
     * Request code passed with the scanner intent. The result comes back to the fragment tagged
     * with this value.
     */
    private const val RC_BARCODE_CAPTURE = 9001

    fun readBarcode(fragment: Fragment) {
        val intent = Intent(fragment.requireContext(), BarcodeReaderActivity::class.java).apply {
            // Scanner options sent as extras: autofocus on, flash off.
            putExtra("AutoFocus", true)
            putExtra("UseFlash", false)
        }
        // Uses the fragment's own startActivityForResult, so the result is delivered to that
        // fragment.
        fragment.startActivityForResult(intent, RC_BARCODE_CAPTURE)
    }

    fun onBarcodeActivityResult(
        resultCode: Int,
        data: Intent?,
        activity: AppCompatActivity
    ): String? {
        val message: String

        when {
            resultCode != 0 -> {
                message = String.format(
                    "barcode_error",
                    BarcodeReaderUtils().getErrorCode(
                        resultCode
                    )
                )
            }
            resultCode != 0 -> {
                message = String.format(
                    "barcode_error",
                    BarcodeReaderUtils().getErrorCode(
                        resultCode
                    )
                )
            }
            else -> {
                // With result code zero, a non-null Intent returns its "barcode" extra directly
                // and skips the Snackbar. That extra can itself be null.
                if (data != null) {
                    return data.getStringExtra("barcode")
                }
                message = "No barcode captured"
            }
        }

        // Each path reaching here shows its message on the activity's content view for the long
        // duration and then returns null.
        Snackbar.make(
            activity.window.decorView.findViewById(android.R.id.content),
            message,
            Snackbar.LENGTH_LONG
        ).show()
        return null
    }
}
