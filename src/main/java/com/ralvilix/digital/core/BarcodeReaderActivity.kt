package com.ralvilix.digital.core

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.ralvilix.digital.core.barcodereader.BarcodeReaderUtils

/**
 * Barcode capture screen started for result (request code 9001) by BarcodeReaderUtils and
 * FragmentBarcodeReaderUtil. The camera scanner is a plain stand-in: the code is typed (or set by a
 * test) into the text field and returned with result code SUCCESS under the "barcode" extra, as
 * onBarcodeActivityResult reads it.
 */
class BarcodeReaderActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_reader)
        val barcodeValue = findViewById<EditText>(R.id.barcodeValue)
        findViewById<Button>(R.id.barcodeDone).setOnClickListener {
            // The result code is BarcodeReaderUtils.SUCCESS, not RESULT_OK. An empty field still
            // returns SUCCESS with an empty string.
            setResult(BarcodeReaderUtils.SUCCESS, Intent().putExtra(BARCODE, barcodeValue.text.toString()))
            finish()
        }
    }

    companion object {
        const val BARCODE = "barcode"
    }
}
