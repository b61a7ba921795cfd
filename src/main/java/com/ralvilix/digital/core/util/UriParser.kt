/*
 * Turns an app link path into the object the app opens for it: an Order, a Category, a Product, a
 * ResetPassword, a QueryModel, or the string itself when nothing else matches. parseUri tests the
 * path markers in a fixed order. Password reset and search paths go to parseUriWithParams, which
 * splits the query string into a key/value map before building the result.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import com.ralvilix.digital.core.model.customer.Order
import com.ralvilix.digital.core.model.customer.ResetPassword
import com.ralvilix.digital.core.model.product.Product
import com.ralvilix.digital.core.model.shop.Category
import com.ralvilix.digital.core.model.shop.QueryModel
import java.io.Serializable

object UriParser {
    private const val PRODUCT = "/product/"
    private const val ORDER = "/order/"
    private const val CATEGORY = "/category/"
    private const val CGID = "/cgid/"

    const val EMAIL = "email"
    const val TOKEN = "token"
    private const val PASSWORD_RESET = "/passwordreset"
    private const val SEARCH = "/search"

    fun parseUri(context: Context, uriString: String, title: String = "Content Slot"): Serializable? {
        // Branches are tried top to bottom and the first marker found wins, so a path holding both
        // /category/ and /product/ becomes a Category.
        when {
            uriString.contains(ORDER) -> {
                val order = Order()
                // replace strips every occurrence of the marker, so "/order/123" gives the number
                // "123".
                order.number = uriString.replace(ORDER, "")
                return order
            }
            uriString.contains(CATEGORY) -> {
                val id = uriString.replace(CATEGORY, "")
                val cat = Category().apply {
                    this.id = id
                    this.name = title
                }
                // When the cached department list holds a category with the same id, that one is
                // returned, and its own name is kept instead of title.
                return DataCaching(context).getDepartmentList().find { it.id == cat.id } ?: cat
            }
            uriString.contains(CGID) -> {
                val id = uriString.replace(CGID, "")
                val cat = Category().apply {
                    this.id = id
                    this.name = title
                }
                return DataCaching(context).getDepartmentList().find { it.id == cat.id } ?: cat
            }
            uriString.contains(PRODUCT) -> {
                val sku = uriString.replace(PRODUCT, "")
                return Product(sku)
            }
            uriString.contains(PASSWORD_RESET) || uriString.contains(SEARCH) -> {
                return parseUriWithParams(uriString, title)
            }
            // Any other non-blank string is returned unchanged, and blank input gives null.
            uriString.isNotBlank() -> return uriString
        }
        return null
    }

    fun parseUriWithParams(uri: String, _title: String = "Content Slot"): Serializable? {
        val splits = uri.split("?")
        // Only a URI with exactly one "?" is parsed, and the part before it must equal
        // /passwordreset or /search exactly, or else null is returned.
        if (splits.size == 2) {
            val action = splits[0]
            val values = splits[1].split("&")
            val params = HashMap<String, String>()

            for (i in values) {
                val item = i.split("=")
                // A pair without "=" is skipped; a repeated key keeps its last value.
                if (item.size < 2) continue
                params[item[0]] = item[1]
            }

            when (action) {
                PASSWORD_RESET -> {
                    return ResetPassword(params[EMAIL]!!, params[TOKEN]!!)
                }
                SEARCH -> {
                    // e.g. /search?q=...&prefn1=...&prefv1=...&pmin=...&pmax=...
                    val refineMap = HashMap<String, String>()
                    try {
                        for (key in params.keys) {
                            if (key.contains("prefn")) {
                                // For prefn2 the suffix is "2", so the value of prefn2 becomes a
                                // refineMap key mapped to the value of prefv2.
                                val no = key.replace("prefn", "")
                                val refKey = params["prefn$no"]!!
                                val refValue = params["prefv$no"]!!
                                refineMap[refKey] = refValue
                            }
                        }
                        if (params.containsKey("pmax") && params.containsKey("pmin"))
                            // Both bounds are parsed as floats and truncated, so pmin=10.5 and
                            // pmax=99.9 give "(10..99)".
                            refineMap["price"] = "(" + params["pmin"]!!.toFloat().toInt() + ".." + params["pmax"]!!.toFloat().toInt() + ")"
                        return QueryModel(_title, params["q"]!!, refineMap)
                    }catch (e: Exception){
                        println(e.toString())
                        return QueryModel(params["q"]!!)
                    }
                }
            }
        }
        return null
    }
}
