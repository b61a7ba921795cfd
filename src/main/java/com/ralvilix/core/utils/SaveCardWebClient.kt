/*
 * Watches a card-saving page in a WebView and reports SUCCESS or FAIL through the callback. This
 * happens when a page whose url contains the token success or failure marker starts loading; other
 * pages report nothing.
 */
package com.ralvilix.core.utils

import android.graphics.Bitmap
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

private const val TAG = "SaveCardWebClient"

class SaveCardWebClient(private val callback: (status: STATUS) -> Unit) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Log.d(TAG, "onPageStarted: $url")
        url?.let {
            when {
                it.contains("process-token-success") -> callback.invoke(STATUS.SUCCESS)
                it.contains("process-token-failed") -> callback.invoke(STATUS.FAIL)
                else -> {
                }
            }
        }
    }

    enum class STATUS {
        SUCCESS,
        FAIL
    }
}
