package com.ralvilix.digital.core.barcodereader

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.ralvilix.digital.core.BarcodeReaderActivity
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.material.snackbar.Snackbar

class BarcodeReaderUtils {

    /**
     * Get error code from library.
     *
     * @param resultCode: int value
     * @return - Error Code Name string value
     */
    fun getErrorCode(resultCode: Int): String {
        val errorCodeName = CommonStatusCodes.getStatusCodeString(resultCode)
        return errorCodeName
    }

    /**
     * Open barcode activity for reading
     *
     * @param activity - activity that starts the barcode reader for a result.
     */
    fun readBarcode(activity: AppCompatActivity) {
        val barcodeIntent = Intent(activity, BarcodeReaderActivity::class.java)
        barcodeIntent.putExtra("AutoFocus", true)
        barcodeIntent.putExtra("UseFlash", false)
        // 9001 is the barcode capture request code
        activity.startActivityForResult(barcodeIntent, 9001)
    }

    /**
     * @param resultCode - Barcode result indicator.
     * @param data - Barcode result data holder.
     */
    fun onBarcodeActivityResult(resultCode: Int, data: Intent?, activity: AppCompatActivity): String? {
        // Only a successful result with data returns the barcode text; every other path shows a
        // snackbar and returns null.
        var action: String? = null
        if (resultCode != BarcodeReaderUtils.SUCCESS) {
            // The format string has no placeholder, so the error name does not appear in the
            // message.
            action = String.format("barcode_error", BarcodeReaderUtils().getErrorCode(resultCode))
        } else if (resultCode != BarcodeReaderUtils.SUCCESS) {
            action = String.format("barcode_error", BarcodeReaderUtils().getErrorCode(resultCode))
        } else {
            action = if (data != null) {
                // This returns from the function directly, skipping the snackbar.
                return data.getStringExtra("barcode")
            } else {
                "No barcode captured"
            }

        }
        Snackbar.make(activity.window.decorView.findViewById(android.R.id.content), action, Snackbar.LENGTH_LONG).show()
        return null
    }

    /**
     * Numeric barcodes lose leading zeros, e.g. "000123" becomes "123"; values that are not a
     * Long, including ones past its range, come back unchanged.
     */
    fun removePreceedingZeros(barcodeResult: String): String {
        barcodeResult.toLongOrNull() ?: return barcodeResult
        val number = barcodeResult.toLong()
        return number.toString()
    }

    companion object {
        const val SUCCESS = 0
    }

}
