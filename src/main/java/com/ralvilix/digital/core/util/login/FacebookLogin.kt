/*
 * Fetches a Facebook user's email through a Graph API "me" request. It then hands that email and
 * the access token to SocialLogin under the platform name "Facebook". Both public entry points
 * lead into the private request builder. When no email comes back, the Facebook session is logged
 * out and a snackbar is shown, so the context passed in must be an Activity.
 */
package com.ralvilix.digital.core.util.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.ralvilix.digital.core.R
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.google.android.material.snackbar.Snackbar

object FacebookLogin {

    private const val FIELDS = "fields"
    const val EMAIL = "email"

    private fun facebookGraphRequest(context: Context, accessToken: AccessToken, mListener: OnSocialLoginListener?) {
        val facebookToken = accessToken.token

        // The callback runs once executeAsync completes. A null object and an object without an
        // email field both take the logout branch.
        val request = GraphRequest.newMeRequest(accessToken) //client request to get facebook user details
        { jsonObject, _ ->
            if (jsonObject != null && jsonObject.has(EMAIL)) {
                val email = jsonObject.getString(EMAIL)
                SocialLogin(context, email, facebookToken, "Facebook", mListener).execute()
            } else {
                LoginManager.getInstance().logOut()
                val snackBar = Snackbar.make((context as Activity).window.decorView.findViewById(android.R.id.content),
                        context.resources.getString(R.string.error_no_email), Snackbar.LENGTH_LONG)
                snackBar.show()
            }
        }

        // Only the email field is requested, because the callback reads nothing else.
        val parameters = Bundle() // specifying the required fields for graph api request
        parameters.putString(FIELDS, EMAIL)
        request.parameters = parameters
        request.executeAsync()
    }

    fun onFacebookLoggedIn(context: Context, mListener: OnSocialLoginListener? = null) {
        val accessToken: AccessToken = AccessToken.getCurrentAccessToken()
        this.facebookGraphRequest(context, accessToken, mListener)
    }

    fun onFacebookLoggedIn(context: Context, accessToken: AccessToken, mListener: OnSocialLoginListener) {
        this.facebookGraphRequest(context, accessToken, mListener)
    }
}
