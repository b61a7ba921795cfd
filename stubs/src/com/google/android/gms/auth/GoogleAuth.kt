// Stand-in for Google Play services auth (com.google.android.gms.auth): gives the signed-in test account its access token.
package com.google.android.gms.auth

import android.accounts.Account
import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn

open class GoogleAuthException(message: String?) : Exception(message)

class UserRecoverableAuthException(message: String?) : GoogleAuthException(message)

object GoogleAuthUtil {
    @JvmStatic
    fun getToken(context: Context?, account: Account?, scope: String): String {
        // The scope is ignored, so every scope gets the same token.
        if (account?.name != GoogleSignIn.TEST_ACCOUNT.email) throw GoogleAuthException("BadUsername")
        return GoogleSignIn.TEST_TOKEN
    }
}
