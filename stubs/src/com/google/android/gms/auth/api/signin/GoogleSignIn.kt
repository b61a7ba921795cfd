// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): its sign-in screen hands back a fixed test account.
package com.google.android.gms.auth.api.signin

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.Task

class GoogleSignInAccount internal constructor(
    val id: String?,
    val idToken: String?,
    val email: String?,
    val displayName: String?,
    val givenName: String?,
    val familyName: String?
) {
    val account: Account? get() = email?.let { Account(it, "com.google") }
}

class GoogleSignInOptions private constructor() {
    class Builder(options: GoogleSignInOptions) {
        /**
         * These calls set nothing, so the test account carries an id token and an email even when
         * neither was requested, unlike Google Sign-In.
         */
        fun requestIdToken(serverClientId: String) = this
        fun requestEmail() = this
        fun build() = GoogleSignInOptions()
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}

class GoogleSignInClient internal constructor(private val activity: Activity) {
    val signInIntent: Intent get() = Intent(activity, SignInHubActivity::class.java)

    /**
     * The last signed-in account is kept only in memory, so it is lost when the process ends,
     * unlike Google Sign-In.
     */
    fun silentSignIn(): Task<GoogleSignInAccount> = GoogleSignIn.lastSignedIn?.let { Task.forResult(it) }
        ?: Task.forException(ApiException(CommonStatusCodes.SIGN_IN_REQUIRED))

    fun signOut(): Task<Void?> {
        GoogleSignIn.lastSignedIn = null
        return Task.forResult(null)
    }
}

object GoogleSignIn {
    internal const val TEST_TOKEN = "stub-google-token"
    internal val TEST_ACCOUNT = GoogleSignInAccount(
        "stub-google-user", TEST_TOKEN, "google.user@example.com", "Google User", "Google", "User"
    )
    internal const val EXTRA_SIGNED_IN = "googleSignInAccount"
    internal var lastSignedIn: GoogleSignInAccount? = null

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(activity)

    /** Succeeds with the test account when the intent is the sign-in screen's result; else SIGN_IN_CANCELLED (12501). */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        if (data?.getBooleanExtra(EXTRA_SIGNED_IN, false) == true) {
            lastSignedIn = TEST_ACCOUNT
            Task.forResult(TEST_ACCOUNT)
        } else Task.forException(ApiException(12501))
}

/** The account picker: picks the test account at once. The manifest has to declare it. */
class SignInHubActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_SIGNED_IN, true))
        finish()
    }
}
