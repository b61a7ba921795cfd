/*
 * Declares the callbacks a screen receives for social login success, social logout, Google sign-in
 * and Facebook errors.
 */
package com.ralvilix.watsons.presentation.account.components

import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin

interface OnSocialLoginListener {
    fun onSocialLoginSuccess(socialLogin: SocialLogin)

    fun onSocialLoggedOut(authSource: SessionType)
    fun onGoogleSignIn()
    fun onFacebookError(message: String)
}
