/*
 * Base for loyalty service calls. Subclasses supply a path through getApiName, and this class
 * joins it to the configured loyalty endpoint and sends Basic credentials with a 3000 read
 * timeout. POST is the default method, and the lookups override it with GET.
 */
package com.ralvilix.digital.core.api.loyalty

import android.content.Context
import com.ralvilix.digital.core.model.AppConfig
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.HTTPRequest
import java.lang.ref.WeakReference

abstract class LoyaltyApi : HTTPRequest {

    private val reference:WeakReference<Context>
    abstract fun getApiName():String

    companion object {
        /**
         * These path segments are appended directly to the loyalty endpoint.
         */
        val generateotp = "mobile/otp"
        val verifyotp = "mobile/otp/verify"
        val create_card = "mobile/cards"
        val barcode = "cards/"
        // Basic auth credentials in the form "client:secret"
        private fun getBase64():String {
            return Formatter.getBase64Encoded("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET")
        }
    }

    constructor(_context: Context) {
        reference = WeakReference(_context)
    }

    override fun getRequestMethod(): String {
        return "POST"
    }

    override fun getToken(): String {
        return "Basic ${getBase64()}"
    }

    override fun readTimeOut(): Int {
        return 3000
    }
    override fun getRequestUrl(): String {
        // Uses the cached app config while the Context is alive, and a fresh AppConfig otherwise.
        // With endpoint E and path mobile/otp, the URL is E immediately followed by mobile/otp,
        // because no slash is inserted between them.
        val appConfig = AppConfig()
        return (reference.get()?.run {
            DataCaching(this).getAppConfig()
        } ?: appConfig).loyalty_endpoint+getApiName()
    }
    override fun onNoResponseFromServer() {

    }
}
