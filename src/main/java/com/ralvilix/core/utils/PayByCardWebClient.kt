/*
 * Watches a card-payment page in a WebView and reports its progress through the callback. Every
 * page load reports Started and then Finished. A url containing the success or failure marker also
 * reports Success or Failure. The view is hidden while such a page is shown and made visible for
 * any other page.
 */
package com.ralvilix.core.utils

import android.graphics.Bitmap
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

class PayByCardWebClient(private val callback: (status: PayStatus) -> Unit) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Log.d("SaveCardWebClient", "onPageStarted: $url")
        // Started is sent before the url is checked, so the callback gets Started ahead of Success
        // or Failure for the same load.
        callback.invoke(PayStatus.Started)
        url?.let {
            when {
                it.contains("process-payment-success") -> callback.invoke(PayStatus.Success)
                it.contains("process-payment-failed") -> callback.invoke(PayStatus.Failure)
                else -> {
                    view?.show()
                }
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        callback.invoke(PayStatus.Finished)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        url?.let {
            when {
                it.contains("process-payment-success") -> view?.invisible()
                it.contains("process-payment-failed") -> view?.invisible()
                else -> {
                    view?.show()
                }
            }
        }
    }

    enum class PayStatus {
        Success,
        Failure,
        Secure,
        Started,
        Finished
    }
}
