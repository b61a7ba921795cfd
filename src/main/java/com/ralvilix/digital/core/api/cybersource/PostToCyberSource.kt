/*
 * Sends a card payment form to the formAction URL as a URL-encoded POST marked with an
 * XMLHttpRequest header, and hands the reply to subclasses. The body is built when requested: the
 * card fields are first written into the caller's arguments map, and then the map is encoded. The
 * raw reply string decides the outcome. Text containing invalid_fields is logged through
 * PostErrorLogApi and reported through onInvalidFields, and any other reply goes to
 * onCyberSourceAcceptance.
 */
package com.ralvilix.digital.core.api.cybersource

import android.content.Context
import com.ralvilix.digital.core.api.PostErrorLogApi
import com.ralvilix.digital.core.model.ErrorLog
import com.ralvilix.digital.core.model.customer.Card
import com.ralvilix.digital.core.util.ApiUtils
import com.ralvilix.digital.core.util.HTTPRequest
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.util.Locale

abstract class PostToCyberSource : HTTPRequest {

    abstract fun onCyberSourceAcceptance(html:String)
    abstract fun onInvalidFields()

    /**
     * This is the same map object the caller passed in, so the card entries added while building
     * the body are also visible to the caller.
     */
    private var arguments:HashMap<String,String>
    private val card: Card
    private val formAction:String
    /**
     * Held weakly so a pending request does not keep the Context alive; once it is gone, the error
     * log is skipped.
     */
    private val referenceContext:WeakReference<Context>

    override fun getRequestUrl(): String {
        return formAction
    }

    override fun getAdditionalProperties(conn: HttpURLConnection): HttpURLConnection {
        conn.setRequestProperty("x-requested-with", "XMLHttpRequest")

        return conn
    }

    constructor(context:Context,formAction:String,arguments: HashMap<String,String>,card: Card) : super() {
        this.arguments = arguments
        this.formAction = formAction
        this.card   = card
        this.referenceContext = WeakReference(context)
    }

    override fun getRequestBodyString(): String {
        addCardDetails()
        return ApiUtils.getRequestBodyFromHashMap(arguments)
    }

    private fun addCardDetails() {
        arguments["card_cvn"] = card.cvv
        arguments["card_type"] = getCardCode()
        // Expiry and number are sent only when card.id is empty; for a card that has an id, both
        // go as empty strings. Month 3 with year 2027 gives 03-2027.
        arguments["card_expiry_date"] = if(card.id.isEmpty()) String.format("%02d", card.expirationMonth) + "-" + card.expirationYear else ""
        arguments["card_number"] = if(card.id.isEmpty()) card.cardNumber else ""
    }



    override fun processResult(result: String?): Any? {
        return result
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        val html = anObject as String
        if(html.contains("invalid_fields")) {
            referenceContext.get()?.run {
                PostErrorLogApi(this, ErrorLog("PostToCyberSource", html, "invalid_fields")).execute()
            }
            onInvalidFields()
        }
        else
        onCyberSourceAcceptance(html)
    }

    override fun onNoResponseFromServer() {

    }
    override fun getRequestMethod(): String {
        return "POST"
    }

    override fun getContentType(): String {
        return "application/x-www-form-urlencoded; charset=UTF-8"
    }

    private fun getCardCode():String {
        // The type is lowercased first, so Visa and VISA both map to 001; any other type gives an
        // empty card_type.
        return when(card.type.lowercase(Locale.getDefault())) {
            "visa" -> "001"
            "mastercard" -> "002"
            "amex" -> "003"
            else -> ""
        }
    }
}
