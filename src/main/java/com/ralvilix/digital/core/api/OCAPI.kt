/*
 * Base for requests to the main backend, whose host is read from the cached AppConfig. Subclasses
 * give the API name, type, parameters and the class the JSON reply is parsed into. Helpers build
 * optional locale and loyalty query fragments. Default error handling shows a Snackbar when the
 * context is an Activity and logs otherwise, and a missing server reply is routed into that path.
 */
package com.ralvilix.digital.core.api

import android.app.Activity
import android.content.Context
import android.util.Log
import com.ralvilix.digital.core.BasicActivity
import com.ralvilix.digital.core.model.Fault
import com.ralvilix.digital.core.util.ApiUtils
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.HTTPRequest
import com.ralvilix.digital.core.util.login.GoogleSmartLogin
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import java.io.UnsupportedEncodingException

private const val TAG = "OCAPI"

abstract class OCAPI(protected val context: Context) : HTTPRequest() {

    companion object {
        const val CLIENT_ID_PARAM = "&client_id=YOUR_CLIENT_ID"
    }

    /**
     * Gson returns null for a null body and malformed JSON is caught, so subclasses see null in
     * both cases.
     */
    override fun processResult(result: String?): Any? {
        try {
            return Gson().fromJson(result, getReturnDataType())
        } catch (e: Exception) {
            return null
        }
    }

    abstract fun getAPIType(): String

    abstract fun getReturnDataType(): Class<*>

    abstract fun getAPIParams(): String?

    @Throws(UnsupportedEncodingException::class)
    abstract fun getAPIName(): String?

    open fun getLocale(): String {
        val api = ApiUtils(context)
        val downloadLocale = api.getLocale()
        // Yields an ampersand-prefixed fragment or an empty string, so callers can append it
        // unconditionally. For example, locale fr_FR gives &locale=fr_FR.
        return if (downloadLocale != null) "&locale=" + downloadLocale else ""
    }

    fun getLoyaltyPromotionParam(): String {
        val promotionID = getLoyaltyPromotionId()
        return if (promotionID != null) "&loyalty=" + promotionID else ""
    }

    /**
     * Null by default, which makes getLoyaltyPromotionParam return an empty string. Subclasses
     * override it to add the loyalty parameter.
     */
    open fun getLoyaltyPromotionId(): String? {
        return null
    }

    abstract fun onResult(item: Any?)

    open fun onError(message: String) {
        val context = this.context
        if (context is Activity) {
            Snackbar.make(
                context.window.decorView.findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_LONG
            ).show()
        } else {
            Log.e(TAG, "onError: $message")
        }
    }

    open fun onError(fault: Fault) {
        Log.e(TAG, "Fault: " + fault.type)
    }

    override fun onNoResponseFromServer() {
        onError("Server not responding")
    }

    override fun getMainHost(): String {
        return DataCaching(context).getAppConfig().main_host
    }

    override fun onTokenExpired() {
        val loginFunctions = GoogleSmartLogin(context as BasicActivity)
        loginFunctions.fetchCredentials()
    }
}
