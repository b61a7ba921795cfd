/*
 * Wraps an inflated search layout and wires its text field, barcode button and voice button to
 * callbacks passed to create, which must run before any of them react. The keyboard's search
 * action trims the text and, if anything remains, calls DeviceUtils.hideKeyboard and then search.
 * Typing three or more characters schedules showSuggestions after a 300 ms pause, and each new
 * edit cancels the pending call through queryTextChangedJob.
 */
package com.ralvilix.watsons.presentation.shop.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.watsons.R
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val layoutInflater = LayoutInflater.from(context)
    var queryTextChangedJob: Job? = null
    /**
     * With this view as the root, inflate attaches the layout to it and returns the root, so
     * searchBar is this view itself.
     */
    val searchBar: View = layoutInflater.inflate(R.layout.view_search_bar, this)

    internal fun create(
        search: (String) -> Unit,
        showSuggestions: (String) -> Unit,
        openBarcodeScanner: () -> Unit,
        openVoice: () -> Unit,
        block: (SearchBarView.() -> Unit)? = null
    ) {

        searchBar.findViewById<TextInputEditText>(R.id.searchText)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    var handled = false
                    // Returning true for every search action consumes it even when the query is
                    // blank, so nothing else reacts to the key.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        handled = true
                        // Trimming first means '  lips ' searches for 'lips', while an all-space
                        // query searches for nothing.
                        v.text.toString().trim().let { query ->
                            if (query.isNotBlank()) {
                                DeviceUtils(context).hideKeyboard()
                                search(query)
                            }
                        }
                    }
                    return handled
                }

            })

        searchBar.findViewById<TextInputEditText>(R.id.searchText)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    s?.toString()?.let { query ->
                        if (query.length >= 3) {
                            queryTextChangedJob?.cancel()
                            // Debounce: only request suggestions once typing pauses
                            queryTextChangedJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                                delay(300)
                                showSuggestions(query)
                            }
                        }
                    }
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

        searchBar.findViewById<ImageButton>(R.id.bBarcodeSearch).setOnClickListener {
            openBarcodeScanner()
        }

        searchBar.findViewById<ImageButton>(R.id.bVoiceSearch).setOnClickListener {
            openVoice()
        }

        // Runs last, with this view as receiver, so it sees the fully wired view.
        block?.invoke(this)
    }

    /**
     * Emptying the text fires afterTextChanged with an empty string, which is under three
     * characters and schedules nothing.
     */
    fun clear() {
        searchBar.findViewById<TextInputEditText>(R.id.searchText).text?.clear()
    }
}
