/*
 * Hosts Google and Facebook sign-in buttons that a fragment wires up through bindCallback, which
 * stores the fragment and listener and then sets up both providers. Sign-in is launched through
 * the fragment, so the fragment must forward its onActivityResult here. Google results pass
 * through retrieveGoogleToken into GoogleLogin, and Facebook results pass through the callback
 * manager and MyFacebook into FacebookLogin. Each provider receives this view as its
 * OnSocialLoginListener.
 */
package com.ralvilix.watsons.presentation.account.components

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.social.model.SocialLogin
import com.ralvilix.watsons.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton

private const val TAG = "SocialLoginView"

class SocialLoginView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), OnSocialLoginListener {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Inflating with this as root attaches the layout's children to this LinearLayout and returns
     * it, so mainView and this find the same buttons.
     */
    private val mainView = layoutInflater.inflate(R.layout.view_social_login, this)
    /**
     * Only bindCallback sets these. The two clients are checked with isInitialized, but fragment
     * and listener are read unguarded, so bindCallback must run before any click or result.
     */
    private lateinit var fragment: Fragment
    private lateinit var listener: Listener
    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var facebookCallbackManager: CallbackManager

    /**
     * The fragment must already be attached, because initGoogle calls requireActivity. Both fields
     * are assigned before the init calls because those calls read fragment.
     */
    fun bindCallback(_fragment: Fragment, _listener: Listener) {
        this.fragment = _fragment
        this.listener = _listener
        initGoogle()
        initFacebook()
    }

    // -------------------------------
    // region Google
    // -------------------------------
    private fun initGoogle() {
        val gso = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getGoogleSignInClientId())
            .requestEmail().build()
        googleSignInClient = GoogleSignIn.getClient(fragment.requireActivity(), gso)
        mainView.findViewById<MaterialButton>(R.id.loginG).setOnClickListener {
            onGoogleSignIn()
        }
    }

    private fun getGoogleSignInClientId(): String {
        return resources.getString(R.string.default_web_client_id)
    }

    /**
     * getResult throws ApiException when sign-in fails or is cancelled. That case is logged and
     * ends both provider sessions instead of reaching the listener.
     */
    private fun retrieveGoogleToken(completedTask: Task<GoogleSignInAccount>) {
        try {
            Log.d(TAG, "retrieveGoogleToken: Google Sign In was successful")
            val account = completedTask.getResult(ApiException::class.java)
            GoogleLogin.RetrieveGoogleAccessToken(context, account!!, this).execute()
        } catch (e: ApiException) {
            Log.e(TAG, "retrieveGoogleToken: ${e.message}")
            signOut()
        }
    }

    /**
     * The request code 6996 must match the branch in onActivityResult, or the Google result is
     * never read.
     */
    override fun onGoogleSignIn() {
        val signInIntent = googleSignInClient.signInIntent
        fragment.startActivityForResult(signInIntent, 6996)
    }

    // -------------------------------
    // endregion
    // -------------------------------
    // -------------------------------
    // region Facebook
    // -------------------------------
    private fun initFacebook() {
        facebookCallbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(facebookCallbackManager, MyFacebook())
        // The MaterialButton forwards clicks to the Facebook LoginButton. That button's fragment
        // is set so the login result returns to the host fragment and reaches
        // facebookCallbackManager.
        mainView.findViewById<MaterialButton>(R.id.loginFB)
            .setOnClickListener {
                mainView.findViewById<LoginButton>(R.id.signInFacebook).performClick()
            }
        (findViewById<LoginButton>(R.id.signInFacebook)).fragment = this@SocialLoginView.fragment
    }

    fun signOut() {
        FacebookLogin.onFacebookSignOut()
        onGoogleSignOut()
    }

    /**
     * With a client, the also block marks loading as soon as sign-out starts, and completion
     * clears it and reports GOOGLE to the listener. Without one, nothing is reported.
     */
    private fun onGoogleSignOut() {
        if (this::googleSignInClient.isInitialized) googleSignInClient.signOut()
            .addOnCompleteListener {
                onLoading(false)
                onSocialLoggedOut(SessionType.GOOGLE)
            }.also {
                onLoading(true)
            }
        else onLoading(false)
    }

    // -------------------------------
    // endregion
    // -------------------------------
    private fun onLoading(b: Boolean) {
        Log.d(TAG, "onLoading: $b")
    }

    override fun onFacebookError(message: String) {
        Log.e(TAG, "onFacebookError: $message")
    }

    /**
     * Signing out first ends both provider sessions once a token exists. The Google sign-out's
     * onSocialLoggedOut(GOOGLE) can arrive after this success call.
     */
    override fun onSocialLoginSuccess(socialLogin: SocialLogin) {
        signOut()
        listener.onSocialLoginSuccess(socialLogin)
    }

    override fun onSocialLoggedOut(authSource: SessionType) {
        Log.d(TAG, "onSocialLogout: $authSource")
        listener.onSocialLoggedOut(authSource)
    }

    /**
     * Every result goes to the Facebook manager first, whatever its code. Only 6996 is then read
     * as a Google sign-in.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (this::facebookCallbackManager.isInitialized) facebookCallbackManager.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        when (requestCode) {
            6996 -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                retrieveGoogleToken(task)
            }
        }
    }

    interface Listener {
        fun onSocialLoginSuccess(socialLogin: SocialLogin)
        fun onSocialLoggedOut(authSource: SessionType)
        fun onSocialLoginFailed(authSource: SessionType, errorMessage: String)
    }

    /**
     * Only a success is passed on, to FacebookLogin together with this view. Cancel and error are
     * only logged.
     */
    private inner class MyFacebook : FacebookCallback<LoginResult> {
        override fun onSuccess(loginResult: LoginResult) {
            val accessToken = loginResult.accessToken
            FacebookLogin.onFacebookLoggedIn(accessToken, this@SocialLoginView)
        }

        override fun onCancel() {
            Log.d(TAG, "onCancel: Facebook login")
        }

        override fun onError(exception: FacebookException) {
            Log.e(TAG, "onError: Facebook $exception")
        }

    }
}
