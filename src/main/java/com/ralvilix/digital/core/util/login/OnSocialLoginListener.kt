/*
 * Callback interface for loading state, per-platform sign-in and sign-out events, and success or
 * failure. The login helpers pass it on to SocialLogin.
 */
package com.ralvilix.digital.core.util.login

import com.google.android.gms.auth.api.signin.GoogleSignInAccount

interface OnSocialLoginListener {

    fun onLoading(isLoading: Boolean)

    fun onFacebookLoggedIn(email: String)

    fun onFacebookSignOut()

    fun onGoogleSignIn()

    fun onGoogleLoggedIn(account: GoogleSignInAccount)

    fun onGoogleSignOut()

    fun onSocialLoginSuccess(platform: String)

    fun onSocialLoginFailure(platform: String)

}
