/*
 * Turns a Facebook access token into a SocialLogin by fetching the user's email and names with an
 * asynchronous Graph "me" request, then reports the result through OnSocialLoginListener.
 * onFacebookLoggedIn starts the request, and the request's callback builds the contact details
 * from the JSON reply. onFacebookSignOut only clears the SDK's login state.
 */
package com.ralvilix.watsons.presentation.account.components

import android.os.Bundle
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import org.json.JSONObject

object FacebookLogin {

    private const val FIELDS = "fields"
    private const val F_NAME = "first_name"
    private const val L_NAME = "last_name"
    private const val EMAIL = "email"

    fun onFacebookLoggedIn(
        accessToken: AccessToken,
        mListener: OnSocialLoginListener
    ) {
        facebookGraphRequest(accessToken, mListener)
    }

    fun onFacebookSignOut() {
        // logout facebook
        LoginManager.getInstance().logOut()
    }

    private fun facebookGraphRequest(
        accessToken: AccessToken,
        mListener: OnSocialLoginListener
    ) {
        val request = GraphRequest.newMeRequest(accessToken) { jsonObject, _ ->
            val socialId = accessToken.userId
            val token = accessToken.token
            val type = SessionType.FACEBOOK
            // Only a null reply reaches onFacebookError. Any non-null object maps successfully,
            // even when every field is missing.
            val details = jsonObject?.mapContactDetails()
                ?: return@newMeRequest mListener.onFacebookError("The profile request failed")
            mListener.onSocialLoginSuccess(
                SocialLogin(socialId, type, token, details)
            )
        }

        val parameters = Bundle()
        // Requests just these three fields, which mapContactDetails reads back by the same keys.
        parameters.putString(FIELDS, "$EMAIL,$F_NAME,$L_NAME")
        request.parameters = parameters

        // execute facebook graph request
        request.executeAsync()
    }

    /**
     * Absent keys become empty strings and the phone is always empty. For example, a reply holding
     * only first_name yields a blank last name and a blank email.
     */
    private fun JSONObject.mapContactDetails(): ContactDetails {

        val email = if (has(EMAIL)) getString(EMAIL) else null
        val firstName = if (has(F_NAME)) getString(F_NAME) else null
        val lastName = if (has(L_NAME)) getString(L_NAME) else null

        return ContactDetails(
            firstName.orEmpty(),
            lastName.orEmpty(),
            email.orEmpty(),
            Phone("", "")
        )
    }
}
