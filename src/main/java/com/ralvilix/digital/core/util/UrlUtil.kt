/*
 * Decides whether a web link is handled inside the app, passing sign-up, search and product links
 * to navigation that subclasses define. shouldOverride returns true when it has acted on the link
 * and false otherwise.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

abstract class UrlUtil {
    abstract fun openPDP(productId: String)

    abstract fun openSignUp()

    abstract fun openQuery(query: String)

    fun shouldOverride(link: String, mainHost: String, context: Context? = null): Boolean {
        Log.d("UrlUtil", link)
        if (link.contains(mainHost)) {
            if (link.endsWith("register")) {

                openSignUp()

                return true
            }
            else if (link.contains("search?q=")) { //https://shop.example/search?q=keyword
                // start + 9 skips "search?q=", and the end is the first "&" anywhere in the link,
                // so ".../search?q=shoes&page=2" gives "shoes".
                val keyword = link.indexOf("search?q=").let { start ->
                    val end = link.indexOf("&")
                    if (end > start)
                        link.substring(start + 9, end)
                    else
                        link.substring(start + 9, link.length)
                }
                openQuery(keyword)

                return true
            }
            else if (link.contains(".html")) { //https://shop.example/72679740.html
                // The sku runs from after the last slash to the first ".html" and must parse as a
                // Long, so ".../72679740.html" opens that product.
                val start = link.lastIndexOf("/") + 1
                val end = link.indexOf(".html")
                if (start < end) {
                    val skuNo = link.substring(start, end)
                    if (skuNo.toLongOrNull() != null) {
                        openPDP(skuNo)

                        return true
                    }
                }
            }

            return false
        } else if (link.contains("https://play.google.com/")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            context?.startActivity(intent)

            return true
        }

        return false
    }
}
