// Stand-in for Facebook Login (com.facebook.login): opens the stand-in login screen for a result and logs out.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookActivity
import com.facebook.FacebookCallback

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>?) {
        callbackManager?.loginCallback = callback
    }

    fun logIn(fragment: Fragment) {
        fragment.startActivityForResult(Intent(fragment.requireContext(), FacebookActivity::class.java), REQUEST_CODE)
    }

    fun logIn(activity: Activity) {
        activity.startActivityForResult(Intent(activity, FacebookActivity::class.java), REQUEST_CODE)
    }

    fun logOut() {
        // Only the current access token is cleared here; the Facebook SDK's logOut also clears the
        // current profile.
        AccessToken.setCurrentAccessToken(null)
    }

    companion object {
        internal const val REQUEST_CODE = 64206
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
