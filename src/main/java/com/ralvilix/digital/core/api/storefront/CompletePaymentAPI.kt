/*
 * Posts a form-encoded payment request to a caller-supplied URL and parses the JSON reply as a
 * `ProceedPaymentResponse`. It then routes the outcome to one of three abstract callbacks. A
 * "success" status that carries an order gives `onSuccess`. A "3DRedirection" status gives
 * `on3DRedirectionAction` with the ACS URL and form fields. Every other reply, including an
 * unparseable one, gives `onFailed` after an error log.
 */
package com.ralvilix.digital.core.api.storefront

import android.content.Context

import com.ralvilix.digital.core.model.customer.Order
import com.ralvilix.digital.core.util.ApiUtils
import com.ralvilix.digital.core.util.HTTPRequest
import com.google.gson.Gson

import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference

abstract class CompletePaymentAPI(context: Context, private val formAction: String, private var arguments: HashMap<String, String>) : HTTPRequest() {

    /**
     * The context is held weakly so a pending request does not keep it alive, which means it may
     * be gone by the time the reply arrives.
     */
    private val referenceContext: WeakReference<Context> = WeakReference(context)

    override fun getRequestUrl(): String = formAction

    override fun getContentType(): String = "application/x-www-form-urlencoded; charset=UTF-8"

    override fun getRequestMethod(): String = "POST"

    /**
     * The body is built from the argument map and form-encoded to match the content type declared
     * above.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun getRequestBodyString(): String = ApiUtils.getRequestBodyFromHashMap(arguments)

    /**
     * A parse failure returns null, and null then reaches the final else in
     * `onWebServiceLoadedListener`, so it ends in `onFailed`.
     */
    override fun processResult(result: String?): Any? {
        return try {
            Gson().fromJson(result, getReturnDataType())
        } catch (e: Exception) {
            null
        }
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is ProceedPaymentResponse) {
            when {
                anObject.status == "success" -> {
                    // A "success" status without an order is still treated as a failed payment.
                    if (anObject.order != null) onSuccess(Order(anObject.order!!))
                    else onPaymentFailed(anObject.toString())
                }
                // 3-D Secure: hand the ACS form fields to the caller to post to the ACS URL
                anObject.status == "3DRedirection" -> on3DRedirectionAction(anObject.AcsURL!!, hashMapOf(
                        Pair("PaReq", anObject.PAReq!!),
                        Pair("PAXID", anObject.PAXID!!),
                        Pair("MD", anObject.MD!!),
                        Pair("TermUrl", anObject.TermUrl!!)))
                else -> onPaymentFailed(anObject.toString())
            }
        } else onPaymentFailed(anObject.toString())
    }

    private fun onPaymentFailed(responseString: String) {
        // The error log is posted only if the context still exists, but `onFailed` is called
        // either way.
        referenceContext.get()?.run { postErrorLog(this, "CompletePaymentAPI") }
        onFailed()
    }

    private fun getReturnDataType() = ProceedPaymentResponse::class.java

    abstract fun onSuccess(order: Order)
    abstract fun onFailed()
    abstract fun on3DRedirectionAction(url: String, arguments: HashMap<String, String>)
}
