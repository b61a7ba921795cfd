/*
 * Sends a password reset, made of a token and the new password, as a JSON POST, and reports the
 * outcome through onError or onSuccess. The URL uses the cached AppConfig host and site id plus
 * the locale from ApiUtils. The reply is parsed into ResetPasswordResponse, and its error flag
 * decides which callback fires.
 */
package com.ralvilix.digital.core.api

import android.content.Context
import com.ralvilix.digital.core.util.ApiUtils
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.HTTPRequest
import com.google.gson.Gson
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

abstract class ResetPasswordByTokenAPI(context: Context, private val tokenString: String, private val passwordString: String) : HTTPRequest() {

    private val referenceContext: WeakReference<Context> = WeakReference(context)

    override fun getRequestUrl(): String? {

        referenceContext.get()?.let {
            var appConfig = DataCaching(it).getAppConfig()
            // The locale is inserted as a path segment.
            return "${appConfig.main_host}on/demandware.store/Sites-${appConfig.site_id}-Site/${getLocale()}/MobileApp-ResetPassword"
        }
        // With the context collected no URL can be built, so null is returned.
        return null
    }

    public override fun getRequestMethod(): String {
    	return "POST"
    }

    @Throws(JSONException::class)
    override fun getRequestBodyString(): String {

        val resetPasswordJson = JSONObject()
        resetPasswordJson.put("token", tokenString)
        resetPasswordJson.put("password", passwordString)

        return resetPasswordJson.toString()
    }

    override fun processResult(result: String?): Any? {

        try {
            return Gson().fromJson(result, ResetPasswordResponse::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        // A parsed reply with error set passes on the server's errorMessage. Any other value,
        // including null from a failed parse, reaches the else branch.
        if (anObject is ResetPasswordResponse) {
            if (anObject.error) {
                onError(anObject.errorMessage)
            } else {
                onSuccess()
            }
        } else {
            onError("Response not found: $anObject")
        }
    }

    abstract fun onError(message: String)

    abstract fun onSuccess()

    override fun onNoResponseFromServer() {
        println("No response from server!")
    }

    private fun getLocale(): String {
        // A collected context and a null locale from ApiUtils both give an empty string.
        val locale = referenceContext.get()?.let { ApiUtils(it).getLocale() }
        return locale ?: ""
    }
}
