/*
 * Subclasses SocialLoginAPI and relays its callbacks to an optional listener: loading is reported
 * on before the request and off after it, then success or no response is passed on per platform.
 */
package com.ralvilix.digital.core.util.login

import android.content.Context
import com.ralvilix.digital.core.api.storefront.SocialLoginAPI
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

class SocialLogin(
        context: Context,
        private val _email: String,
        accessToken: String,
        val socialPlatform: String,
        val mListener: OnSocialLoginListener?
) : SocialLoginAPI(context, _email, accessToken, socialPlatform) {

    /**
     * Must be assigned before loginSuccess runs for "GoogleApi", or reading this lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gso: GoogleSignInAccount

    override fun onPreExecute() {
        super.onPreExecute()
        mListener?.onLoading(true)
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        mListener?.onLoading(false)
    }

    override fun loginSuccess() {
        mListener?.onSocialLoginSuccess(socialPlatform)
        // Any platform string other than exactly "GoogleApi" takes the Facebook branch.
        if (socialPlatform == "GoogleApi") {
            mListener?.onGoogleLoggedIn(gso)
        } else {
            mListener?.onFacebookLoggedIn(_email)
        }
    }

    override fun noResponse() {
        // The platform's sign-out callback fires before the failure notice.
        if ("GoogleApi" == socialPlatform) {
            mListener?.onGoogleSignOut()
        } else {
            mListener?.onFacebookSignOut()
        }
        mListener?.onSocialLoginFailure(socialPlatform)
    }
}
