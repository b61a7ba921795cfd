/*
 * Wraps the Smart Lock credentials client for one BasicActivity. It reads a cached credential,
 * asks the client for a matching stored one, and dispatches on account type to Google, Facebook or
 * email-and-password sign-in. Successful logins save credentials both to DataCaching and to the
 * client. Failures that need user action launch resolution intents with the RC_ codes, and the
 * activity must handle their results. DataCaching is written before each save, reset on a failed
 * save, and cleared on delete.
 */
package com.ralvilix.digital.core.util.login

import android.content.IntentSender
import android.util.Log
import androidx.core.app.ActivityCompat
import com.ralvilix.digital.core.BasicActivity
import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse
import com.ralvilix.digital.core.api.shop.customer.auth.LoginAPI
import com.ralvilix.digital.core.util.DataCaching
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.credentials.IdentityProviders
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import java.lang.ref.WeakReference

class GoogleSmartLogin(private val aceBaseActivity: BasicActivity) {

    /**
     * Created once per instance from the activity. Every request, save, delete and hint call goes
     * through this client.
     */
    private var mCredentialsApiClient: CredentialsClient = Credentials.getClient(aceBaseActivity)

    companion object {
        // The activity receives these request codes back for the hint picker, the save resolution
        // and the read resolution.
        const val RC_HINT = 988
        const val RC_SAVE = 989
        const val RC_READ = 987
    }

    /**
     * Attempt auto-sign in with a saved Credential
     */
    fun fetchCredentials() {
        // The cached credential only decides which account types are requested. With no cache
        // there is no saved login, so user data is cleared and Facebook is logged out.
        val credentials = DataCaching(aceBaseActivity).getCredentials()

        if (credentials == null) {

            DataCaching(aceBaseActivity).clearUserData()
            LoginManager.getInstance().logOut()
            return
        } else {
            val crBuilder = CredentialRequest.Builder()
            // The Facebook and Google provider strings restrict the request to that provider. Any
            // other or null account type asks for password credentials instead.
            when (credentials.accountType) {
                "https://www.facebook.com" -> {
                    crBuilder.setAccountTypes("https://www.facebook.com")
                }
                "https://accounts.google.com" -> {
                    crBuilder.setAccountTypes("https://accounts.google.com")
                }
                else -> {
                    crBuilder.setPasswordLoginSupported(true)
                }
            }
            val credentialRequest = crBuilder.build()

            // A successful task with a null credential falls through to the exception check. There
            // the exception is null, so nothing happens.
            mCredentialsApiClient.request(credentialRequest).addOnCompleteListener { task ->
                when {
                    task.isSuccessful -> {
                        val response = task.result!!
                        val credential = response.credential
                        if (credential != null) {
                            onCredentialRetrieved(credential)
                            return@addOnCompleteListener
                        }
                    }
                }

                val exception = task.exception
                // ResolvableApiException is tested first because it is a subclass of ApiException.
                // Its resolution shows a chooser whose result comes back under RC_READ.
                when (exception) {
                    is ResolvableApiException -> resolveResult(exception)
                    is ApiException -> Log.e("GoogleSmartLogin", "Unsuccessful credential request.", exception)
                }
            }
        }
    }

    /**
     * Called once a Credential is successfully retrieved; sign the user in.
     */
    fun onCredentialRetrieved(credential: Credential) {
        // Google and Facebook credentials carry no secret, so they reuse the existing provider
        // session. Any other type signs in only when a password is stored.
        when (credential.accountType) {
            IdentityProviders.GOOGLE ->
                signInWithGoogle()
            IdentityProviders.FACEBOOK ->
                signInWithFacebook()
            else -> {
                val password = credential.password
                if (password != null) {
                    val email = credential.id
                    signInWithPassword(email, password)
                }
            }
        }
    }

    /**
     * Show the hint picker for Google account email addresses.
     */
    fun fetchHints() {

        // The picker lists only Google account email identifiers and shows a cancel button. The
        // chosen hint returns to the activity under RC_HINT.
        val hintRequest = HintRequest.Builder()
                .setHintPickerConfig(
                        CredentialPickerConfig.Builder()
                                .setShowCancelButton(true)
                                .build()
                )
                .setEmailAddressIdentifierSupported(true)
                .setAccountTypes(IdentityProviders.GOOGLE)
                .build()
        val intent = mCredentialsApiClient.getHintPickerIntent(hintRequest)
        try {
            ActivityCompat.startIntentSenderForResult(aceBaseActivity, intent.intentSender, RC_HINT,
                    null, 0, 0, 0, null)
        } catch (e: IntentSender.SendIntentException) {
            Log.e("HintCredentials", "Could not start hint picker Intent", e)
        }

    }

    /**
     * Resolve a {@link ResolvableApiException}
     *
     * @param rae exception from credential API
     */
    private fun resolveResult(rae: ResolvableApiException) {
        try {
            rae.startResolutionForResult(aceBaseActivity, RC_READ)
            // Loading is switched on only after the resolution has started, and switched off again
            // if it could not be sent.
            aceBaseActivity.onLoading(true)
        } catch (e: IntentSender.SendIntentException) {
            Log.e("GoogleSmartLogin", "Failed to send resolution.", e)
            aceBaseActivity.onLoading(false)
        }
    }


    /**
     * Sign in with the non-null [email] and [password]
     */
    private fun signInWithPassword(email: String, password: String) {
        Log.e("Retrieved Credentials", email)

        // Once its session is logged in, EmailLogin saves these same credentials back through
        // saveEmailCredentials.
        EmailLogin(this, email, password).execute()
    }

    /**
     * Sign in with Google
     */
    private fun signInWithGoogle() {
        // initGoogle supplies the client. silentSignIn may fall back to the interactive sign-in,
        // which reports back to this activity.
        val signInClient: GoogleSignInClient = aceBaseActivity.initGoogle()
        GoogleLogin.silentSignIn(aceBaseActivity, signInClient)
    }


    /**
     * Sign in with Facebook
     */
    private fun signInWithFacebook() {
        val accessToken = AccessToken.getCurrentAccessToken()
        // Without a live, unexpired token nothing happens, since onFacebookLoggedIn reads the
        // current token directly.
        if (accessToken != null && !accessToken.isExpired) {
            FacebookLogin.onFacebookLoggedIn(aceBaseActivity)
        }
    }



    private fun saveCredentials(credential: Credential) {

        // The credential is cached before the client save so fetchCredentials finds it next time.
        // Every failed save path resets the cache to null.
        DataCaching(aceBaseActivity).setCredentials(credential)

        mCredentialsApiClient.save(credential).addOnCompleteListener { task ->
            when {
                task.isSuccessful -> Log.d("GoogleSmartLock", "SAVE: OK")
                else -> {
                    val exception = task.exception
                    when (exception) {
                        is ResolvableApiException -> try {
                            // If the user-facing resolution starts, the cached entry is kept while
                            // the result comes back under RC_SAVE.
                            exception.startResolutionForResult(aceBaseActivity, RC_SAVE)
                        } catch (e: IntentSender.SendIntentException) {
                            Log.e("GoogleSmartLock", "Failed to send resolution.", e)
                            DataCaching(aceBaseActivity).setCredentials(null)
                        }
                        else -> {
                            Log.e("GoogleSmartLock", "Save failed: no resolution.", exception)
                            DataCaching(aceBaseActivity).setCredentials(null)
                        }
                    }
                }
            }
        }
    }

    fun saveEmailCredentials(email: String, password: String) {
        val credential = Credential.Builder(email).setPassword(password).build()
        saveCredentials(credential)
    }

    fun saveGoogleCredentials(gsa: GoogleSignInAccount) {
        // The Google account type makes onCredentialRetrieved route this credential to silent
        // Google sign-in rather than password login.
        val credential = Credential.Builder(gsa.email)
                .setAccountType(IdentityProviders.GOOGLE)
                .setName(gsa.displayName)
                .build()
        saveCredentials(credential)
    }

    fun saveFacebookCredentials(email: String) {
        // The Facebook account type with no password makes a later retrieval reuse the current
        // Facebook token.
        val credential = Credential.Builder(email)
                .setAccountType(IdentityProviders.FACEBOOK)
                .build()
        saveCredentials(credential)
    }

    fun deleteCredentials(credential: Credential) {
        // User data is cleared whether or not the delete succeeded.
        mCredentialsApiClient.delete(credential).addOnCompleteListener { task ->
            when {
                task.isSuccessful -> Log.d("deleteCredentials", "Deleted")
                else -> {
                    Log.d("deleteCredentials", "Delete Failed")
                }
            }
            DataCaching(aceBaseActivity).clearUserData()
        }
    }

    fun deleteCredentials() {
        // User data is cleared at once, even while the client delete may still be pending, and
        // cleared again when that delete completes.
        val credential = DataCaching(aceBaseActivity).getCredentials()
        if (credential != null) {
            deleteCredentials(credential)
        }
        DataCaching(aceBaseActivity).clearUserData()
    }

    /**
     * Runs LoginAPI on the activity with the given email and password. When the session logs in,
     * it saves them as Smart Lock credentials through a weakly held GoogleSmartLogin, and skips
     * the save if that object has been collected.
     */
    private class EmailLogin constructor(googleSmartLogin: GoogleSmartLogin,
                                         val id: String,
                                         val _password: String)
        : LoginAPI(googleSmartLogin.aceBaseActivity) {

        private val reference = WeakReference(googleSmartLogin)

        override fun onSessionLoggedIn(customer: CustomerDetailsResponse?) {
            val googleSmartLogin = this.reference.get()
            googleSmartLogin?.saveEmailCredentials(id, _password)
        }

        override fun successfulLogin() {
            // not required this time
        }

        override val emailId: String = id

        override val password: String = _password

    }
}
