/*
 * Wires the shop screen's search bar to three kinds of input (typed text, barcode scan and speech)
 * and sends each finished query to performSearch, which opens the product listing with the term
 * and logs it. Typing three or more characters schedules a delayed lookup that moves the nested
 * child to its suggestions screen and asks the shared SearchViewModel for suggestions and
 * products. The barcode and voice buttons first go through FragmentPermissionUtil, and
 * onPermissionGranted then starts the scanner or the speech detector. The barcode and voice paths
 * set searchType before calling performSearch, because it logs whatever value searchType holds.
 */
package com.ralvilix.watsons.presentation.shop

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ralvilix.digital.core.util.DeviceUtils
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.shop.components.SearchBarView
import com.ralvilix.watsons.presentation.shop.viewmodel.SearchViewModel
import com.ralvilix.watsons.utilities.openPLP
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.orhanobut.logger.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ShopFragment : FragmentWithAppBar(R.layout.fragment_shop),
    SpeechDetector.Result {

    private val searchViewModel: SearchViewModel by viewModel()
    /**
     * Resolved lazily on first use with this fragment as the result listener and requireContext(),
     * so it must not be touched before the fragment is attached; here the first use is in
     * onPermissionGranted.
     */
    private val speechDetector: SpeechDetector by inject { parametersOf(this, requireContext()) }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val searchBarView = requireView().findViewById<SearchBarView>(R.id.searchBarView)
        searchBarView.searchBar
            .findViewById<TextInputEditText>(
                R.id.searchText,
            ).setOnEditorActionListener { textView, actionId, _ ->
                return@setOnEditorActionListener when (actionId) {
                    // Only the search action is consumed: blank input such as "  " still returns
                    // true but neither searches nor hides the keyboard, and every other action
                    // returns false so default handling runs.
                    EditorInfo.IME_ACTION_SEARCH -> {
                        val searchTerm = textView.text.toString().trim()
                        if (searchTerm.isNotBlank()) {
                            DeviceUtils(searchBarView.context).hideKeyboard()
                            performSearch(searchTerm)
                        }
                        return@setOnEditorActionListener true
                    }
                    else -> {
                        return@setOnEditorActionListener false
                    }
                }
            }
        searchBarView.searchBar.findViewById<TextInputEditText>(R.id.searchText)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int,
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    // Shorter terms such as "ab" leave any pending job untouched, so the
                    // cancel-and-relaunch below only happens for terms of three or more
                    // characters.
                    editable?.toString()?.let { searchTerm ->
                        if (searchTerm.length >= 3) {
                            // Debounce: only the last query typed within 300 ms fetches suggestions
                            searchBarView.queryTextChangedJob?.cancel()
                            searchBarView.queryTextChangedJob =
                                searchBarView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                                    delay(300)
                                    showSuggestions(searchTerm)
                                }
                        }
                    }
                }
            })

        searchBarView.searchBar.findViewById<ImageButton>(R.id.bBarcodeSearch)
            .setOnClickListener {
                openBarcodeScanner()
            }

        searchBarView.searchBar.findViewById<ImageButton>(R.id.bVoiceSearch)
            .setOnClickListener {
                openSpeechToText()
            }
    }

    internal fun showSuggestions(query: String) {
        val currenNestedChild = getCurrentNestedChild()
        // Navigation happens only when the current nested child is one of the two known screens,
        // each with its own generated action; for any other child the view model is still queried
        // but nothing navigates.
        val argsAction = when (currenNestedChild) {
            is ShopTabsContainerFragment -> CategoryFragmentDirections.actionSearchSuggestions()
            is SubCategoryFragment -> SubCategoryFragmentDirections.actionSearchSuggestions()
            else -> null
        }
        argsAction?.let { currenNestedChild?.findNavController()?.navigate(it) }
        searchViewModel.searchType = SearchViewModel.SEARCH_TYPE.TEXT
        searchViewModel.getSuggestions(query)
        searchViewModel.searchProducts(query)
        // The suggestion path sets the type to TEXT above, so this log always records a text
        // search.
        appAnalyticsLogger.logSearchTerm(query, searchViewModel.searchType.value)
    }

    internal fun performSearch(term: String) {
        // The same term serves as both the listing title and its search term.
        findNavController().openPLP(
            title = term,
            searchTerm = term,
        )
        appAnalyticsLogger.logSearchTerm(term, searchViewModel.searchType.value)
    }

    private fun openBarcodeScanner() {
        // The callback receives the granted permission's name, and onPermissionGranted dispatches
        // on that name.
        FragmentPermissionUtil.checkPermissions(this, Manifest.permission.CAMERA) {
            onPermissionGranted(it)
        }
    }

    private fun openSpeechToText() {
        FragmentPermissionUtil.checkPermissions(this, Manifest.permission.RECORD_AUDIO) {
            onPermissionGranted(it)
        }
    }

    private fun onPermissionGranted(permission: String) {
        when (permission) {
            Manifest.permission.CAMERA -> FragmentBarcodeReaderUtil.readBarcode(this)
            Manifest.permission.RECORD_AUDIO -> {
                // The detector is started before the overlay is shown; its result returns through
                // onSuccess or onFailure, and both of them hide the overlay again.
                speechDetector.start()
                showVoiceDetection()
            }
            else -> Logger.d("onPermissionGranted: $permission not handled")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // The utility gets the first chance at the result, and super runs only when the utility
        // reports that it did not handle this request code.
        if (!FragmentPermissionUtil.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults,
            )
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 9001 is read as a barcode result; any other code is passed to super
        // and mapped to null, so no search runs. A null from the utility also skips the search.
        val barcodeSearch = when {
            requestCode == 9001 ->
                FragmentBarcodeReaderUtil.onBarcodeActivityResult(
                    resultCode,
                    data,
                    activity as AppCompatActivity,
                )
            else -> super.onActivityResult(requestCode, resultCode, data).let { null }
        }
        barcodeSearch?.let {
            searchViewModel.searchType = SearchViewModel.SEARCH_TYPE.BARCODE
            performSearch(it)
        }
    }

    private fun showVoiceDetection() {
        // Block touches while listening for speech
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        )
        requireView().findViewById<View>(R.id.voiceSearch).isVisible = true
        // Fades the microphone icon from transparent to opaque over 1000 ms, starting 20 ms in,
        // then reverses and repeats with no end.
        val animFadeIn: Animation = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 1000
            startOffset = 20
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        requireView().findViewById<View>(R.id.voiceSearch)
            .findViewById<AppCompatImageView>(R.id.loadingMicrophone)
            .startAnimation(animFadeIn)
    }

    override fun onSuccess(detectedText: String) {
        // The type is set before performSearch so the logged search is recorded as AUDIO.
        searchViewModel.searchType = SearchViewModel.SEARCH_TYPE.AUDIO
        performSearch(detectedText)
        hideVoiceDetection()
    }

    private fun hideVoiceDetection() {
        // The safe call on view lets this run without error after the view is gone, while
        // requireActivity() still throws if the fragment is detached.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        view?.apply {
            findViewById<View>(R.id.voiceSearch)?.isVisible = false
        }
    }

    override fun onFailure(error: String) {
        hideVoiceDetection()
        // The error is shown only while the fragment still has a view to anchor the Snackbar.
        view?.let {
            Snackbar.make(it, error, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Does nothing when the view or the search bar is absent.
     */
    fun clearQuery() {
        view?.findViewById<SearchBarView>(R.id.searchBarView)?.clear()
    }
}
