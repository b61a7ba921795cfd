/*
 * Shows a link passed through navigation arguments in a WebView and titles the app bar with it.
 * When page content first becomes visible, it hides the progress overlay and injects a stylesheet
 * from the shared configuration to hide page elements. When loading finishes, the app bar switches
 * to the page's own title. The configuration is observed before the URL is loaded, and each later
 * value replaces the CSS used on the next page commit.
 */
package com.ralvilix.watsons.presentation.account

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.navigation.fragment.navArgs

import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel

import kotlinx.android.synthetic.main.fragment_browser.*

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val TAG = "BrowserFragment"

class BrowserFragment : FragmentWithAppBar(R.layout.fragment_browser) {

    private val args: BrowserFragmentArgs by navArgs()
    private val configViewModel: ConfigViewModel by sharedViewModel()
    /**
     * This is empty until the configuration observer delivers a value. A page committed before
     * then gets an empty stylesheet.
     */
    private var webElementsToHide = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        enableBackButton(true)
        setAppBarTitle(args.staticLink.title)

        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // JavaScript must be enabled because the element hiding in onPageCommitVisible runs a
        // script.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.setAppCacheEnabled(true)

        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        subscribeData()

        webView.webViewClient = object : WebViewClient() {
            override fun doUpdateVisitedHistory(webView: WebView?, url: String?, b: Boolean) {
                super.doUpdateVisitedHistory(webView, url, b)
                Log.d("BrowserFragment", "doUpdateVisitedHistory: $url")
            }

            override fun onPageStarted(webView: WebView?, url: String?, b: Bitmap?) {
                super.onPageStarted(webView, url, b)
                Log.d("BrowserFragment", "onPageStarted: $url")
            }

            override fun shouldOverrideUrlLoading(
                webview: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // This logs the page's current URL, not the URL being requested.
                Log.d("BrowserFragment", "shouldOverrideUrlLoading: ${webview?.url ?: ""}")
                // The default implementation returns false, so the WebView loads the requested URL
                // itself.
                return super.shouldOverrideUrlLoading(webview, request)
            }

            override fun onPageCommitVisible(webView: WebView?, url: String?) {
                super.onPageCommitVisible(webView, url)
                // The safe call skips hiding the overlay when the synthetic lookup yields null.
                progressLayout?.gone()
                Log.d("BrowserFragment", "onPageCommitVisible: $url")
                
                /**
                 * A JavaScript code to hide elements listed in config.
                 */
                val jsCode = "var css = '$webElementsToHide" +
                        "', head = document.head || document.getElementsByTagName('head')[0]," +
                        "style = document.createElement('style');" +
                        "style.type = 'text/css';" +
                        "if (style.styleSheet){style.styleSheet.cssText = css;} " +
                        "else {style.appendChild(document.createTextNode(css));}" +
                        "head.appendChild(style);"
                // The script creates a style element whose text is webElementsToHide and appends
                // it to the head. Wrapping it in a function called immediately through a
                // javascript: URL runs it in the current page without navigating away.
                webView?.loadUrl(
                    "javascript:(function() { " +
                            jsCode +
                            "})()"
                )
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                // This replaces the title from the navigation arguments with the document title,
                // or with an empty string when the WebView reports none.
                setAppBarTitle(webView?.title ?: "")
            }
        }

        // Links starting with "http", which also covers https, are used as they are. Anything else
        // is treated as a path, so "/faq" becomes NetworkRequestFactory.webHost followed by
        // "/faq".
        val url =
            if (args.staticLink.link.startsWith("http")) args.staticLink.link else NetworkRequestFactory.webHost + args.staticLink.link
        webView.loadUrl(url)
        // The overlay is shown after loading starts and is hidden again in onPageCommitVisible.
        progressLayout.show()
    }

    private fun subscribeData() {
        configViewModel.configuration.observe(viewLifecycleOwner) {
            webElementsToHide = it.webElementsToHide
        }
    }

}
