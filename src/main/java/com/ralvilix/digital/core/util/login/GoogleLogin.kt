/*
 * Signs a Google user in silently or, if that fails, launches the interactive sign-in activity. It
 * then exchanges the account for an OAuth token on a background thread and passes the email, token
 * and account to SocialLogin as "GoogleApi". silentSignIn needs a BasicActivity, because the
 * fallback casts the context to start the sign-in intent.
 */
package com.ralvilix.digital.core.util.login

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.ralvilix.digital.core.BasicActivity
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.tasks.Task
import java.io.IOException
import java.lang.ref.WeakReference

object GoogleLogin {

    /**
     * The hosting activity must match this request code in its result handler for the interactive
     * sign-in.
     */
    const val G_SIGN_IN: Int = 6996

    fun silentSignIn(context: Context, signInClient: GoogleSignInClient) {
        val task: Task<GoogleSignInAccount> = signInClient.silentSignIn()
        // isSuccessful is read at once, so only a task that has already completed successfully
        // takes the true branch. A task that is still pending also falls through to the
        // interactive sign-in.
        when (task.isSuccessful) {
            true -> {
                val account: GoogleSignInAccount = task.result!!
                val retrieveAsyncTask = RetrieveGoogleAccessToken(context, account, null)
                retrieveAsyncTask.execute()
            }
            false -> {
                Log.e("GoogleLogin", "Didn't Silently Signed-In")
                val signInIntent = signInClient.signInIntent
                (context as BasicActivity).startActivityForResult(signInIntent, G_SIGN_IN)
            }
        }
    }

    class RetrieveGoogleAccessToken(context: Context,
                                    val account: GoogleSignInAccount,
                                    private val mListener: OnSocialLoginListener?)
        : AsyncTask<String, Void, String>() {
        /**
         * The context is held weakly so the background work does not keep the activity alive.
         * onPostExecute drops the result if the context has been collected.
         */
        private val contextReference: WeakReference<Context> = WeakReference(context)

        override fun doInBackground(vararg params: String): String? {
            try {
                return GoogleAuthUtil.getToken(contextReference.get(), account.account,
                        "oauth2: profile email")
            } catch (ioE: IOException) {
                Log.e("Firebase", ioE.toString())
            } catch (authEx: UserRecoverableAuthException) {
                Log.e("Firebase", authEx.toString())
            } catch (gaEx: GoogleAuthException) {
                Log.e("Firebase", gaEx.toString())
            }
            // Each caught failure is logged and produces null, which onPostExecute treats as no
            // token.
            return null
        }

        override fun onPostExecute(token: String?) {
            super.onPostExecute(token)
            val context = this.contextReference.get()
            // Nothing happens when the context is gone. The email is asserted non-null, and the
            // account is attached as gso before SocialLogin runs.
            when (context != null) {
                true -> when (token != null) {
                    true ->
                        SocialLogin(context, account.email!!,
                                token, "GoogleApi", mListener)
                                .apply { gso = account }.execute()
                    false -> Log.e("RetrieveGAccessToken", "Google Access Token Null")
                }
                else -> {
                }
            }
        }
    }
}
