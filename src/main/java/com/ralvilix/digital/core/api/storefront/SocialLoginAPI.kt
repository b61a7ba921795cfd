/*
 * Logs a customer in through a social provider by sending the email, the provider access token and
 * the provider id, plus any cached wishlist id. A successful reply does not finish the login by
 * itself; it starts a SessionLogin, and loginSuccess is called only after that session call
 * reports back. An Error object or a non-success map goes to onError, and a null reply goes to
 * noResponse.
 */
package com.ralvilix.digital.core.api.storefront

import android.content.Context
import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse
import com.ralvilix.digital.core.api.shop.customer.auth.SessionLoginAPI
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.util.DataCaching
import java.lang.ref.WeakReference
import java.net.URLEncoder

abstract class SocialLoginAPI(context: Context, var email: String, var accessToken: String, var platform: String) : StoreFrontAPI(context) {

    /**
     * These constants are the values expected in platform, which is sent as oAuthProviderId.
     */
    companion object {
        const val Facebook = "Facebook"
        const val Google = "GoogleApi"
    }

    override fun getAPIParams(): String {
        // Values are URL encoded so an email or token containing '&', '=' or '+' keeps the
        // parameter list intact.
        return "&email=${URLEncoder.encode(email, "UTF-8")}&accessToken=${URLEncoder.encode(accessToken, "UTF-8")}&oAuthProviderId=${URLEncoder.encode(platform, "UTF-8")}" + mergeWishlist()
    }

    /**
     * Adds plUUID only when a wishlist id is cached; otherwise it adds nothing.
     */
    private fun mergeWishlist(): String {
        val wishlistID = DataCaching(context).getWishlistID()
        return if (wishlistID != null) "&plUUID=$wishlistID" else ""
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is Error) {
            onError(anObject.message)
        } else if (anObject != null) {
            // Any reply that is neither null nor an Error is treated as a string map; its status
            // must equal "success" exactly.
            val response = anObject as Map<String, String>
            if (response["status"] != null && response["status"] == "success") {
                sessionLogin()
            } else {
                onError(response.toString())
            }
        } else {
            noResponse()
        }
    }

    /**
     * Holds the social login API only weakly, so a pending session call does not keep it alive; if
     * it has been collected, loginSuccess is skipped.
     */
    private class SessionLogin(socialLoginAPI: SocialLoginAPI, context: Context) : SessionLoginAPI(context) {
        private val reference: WeakReference<SocialLoginAPI>
        override fun onSessionLoggedIn(customerDetails: CustomerDetailsResponse?) {
            reference.get()?.loginSuccess()
        }

        init {
            reference = WeakReference(socialLoginAPI)
        }
    }

    /**
     * Runs the second step of the login, which reaches loginSuccess through onSessionLoggedIn.
     */
    private fun sessionLogin() {
        val sessionLogin = SessionLogin(this, context)
        sessionLogin.execute()
    }

    abstract fun loginSuccess()

    abstract fun noResponse()

    override fun getAPIType(): String {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun getAPIName(): String {
        return "MobileApp-OAuthLogin";
    }

    override fun getReturnDataType(): Class<Any> {
        return Any::class.java
    }

    override fun onResult(item: Any?) {
        TODO("not implemented")
    }

}
