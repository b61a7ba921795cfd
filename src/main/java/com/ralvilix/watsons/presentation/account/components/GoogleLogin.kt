/*
 * Fetches a Google OAuth access token off the main thread for a signed-in Google account and
 * reports it as a SocialLogin, together with the account's id and profile names.
 * RetrieveGoogleAccessToken calls GoogleAuthUtil.getToken in doInBackground. onPostExecute then
 * runs on the main thread and decides whether to call the listener. Failures are only logged and
 * never reach the listener.
 */
package com.ralvilix.watsons.presentation.account.components

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.io.IOException
import java.lang.ref.WeakReference

object GoogleLogin{
    const val G_SIGN_IN = 6996

    class RetrieveGoogleAccessToken(
        context: Context,
        val account: GoogleSignInAccount,
        private val mListener: OnSocialLoginListener
    ) : AsyncTask<String, Void?, String?>() {
        /**
         * Held weakly so that a pending task does not keep its Context alive. onPostExecute checks
         * it before doing anything.
         */
        private val contextReference: WeakReference<Context> = WeakReference(context)

        override fun doInBackground(vararg params: String): String? {
            try {
                return GoogleAuthUtil.getToken(
                    contextReference.get(),
                    account.account,
                    "oauth2: profile email"
                )
            } catch (e: IOException) {
                // Each of the three caught failures is logged and falls through to return null,
                // which onPostExecute treats as having no token.
                Log.e("Firebase", e.toString())
            } catch (e: UserRecoverableAuthException) {
                Log.e("Firebase", e.toString())
            } catch (e: GoogleAuthException) {
                Log.e("Firebase", e.toString())
            }
            return null
        }

        override fun onPostExecute(googleAccessToken: String?) {
            super.onPostExecute(googleAccessToken)

            if (contextReference.get() != null) {
                if (googleAccessToken != null) {
                    // The listener is called only when both a token and an account id exist. A
                    // null id drops the result without any log.
                    account.id?.let {googleId ->
                        mListener.onSocialLoginSuccess(
                            SocialLogin(
                                externalIdentifier = googleId,
                                sessionType = SessionType.GOOGLE,
                                accessToken = googleAccessToken,
                                contactDetails = account.mapContactDetails()
                            )
                        )
                    }

                    // This only logs. A missing ID token does not undo the success that was
                    // already reported.
                    if (account.idToken == null) Log.e("RetrieveGAccessToken", "Google ID Token is Null")
                } else Log.e("RetrieveGAccessToken", "Google Access Token is Null")
            }
        }

        /**
         * Missing profile parts become empty strings and the phone is always empty.
         */
        private fun GoogleSignInAccount.mapContactDetails(): ContactDetails {
            return ContactDetails(
                firstName = givenName.orEmpty(),
                lastName = familyName.orEmpty(),
                email = email.orEmpty(),
                phone = Phone("", "")
            )
        }
    }

}
