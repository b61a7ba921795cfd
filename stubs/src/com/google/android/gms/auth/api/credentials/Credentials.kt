// Stand-in for Google Smart Lock for Passwords (com.google.android.gms.auth.api.credentials): an in-memory credential store.
package com.google.android.gms.auth.api.credentials

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.os.Parcelable
import com.google.android.gms.auth.api.signin.SignInHubActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.Task
import kotlinx.parcelize.Parcelize

@Parcelize
class Credential(val id: String, val password: String?, val accountType: String?, val name: String?) : Parcelable {
    class Builder(private val id: String?) {
        private var password: String? = null
        private var accountType: String? = null
        private var name: String? = null
        constructor(credential: Credential) : this(credential.id) {
            password = credential.password; accountType = credential.accountType; name = credential.name
        }
        fun setPassword(password: String?) = apply { this.password = password }
        fun setAccountType(accountType: String?) = apply { this.accountType = accountType }
        fun setName(name: String?) = apply { this.name = name }
        fun build() = Credential(checkNotNull(id), password, accountType, name)
    }

    companion object {
        const val EXTRA_KEY = "com.google.android.gms.credentials.Credential"
    }
}

object IdentityProviders {
    const val GOOGLE = "https://accounts.google.com"
    const val FACEBOOK = "https://www.facebook.com"
}

class CredentialRequest private constructor(private val accountTypes: List<String>, private val passwordLoginSupported: Boolean) {
    internal fun matches(credential: Credential) =
        credential.accountType?.let { it in accountTypes } ?: passwordLoginSupported

    class Builder {
        private var accountTypes = listOf<String>()
        private var passwordLoginSupported = false
        fun setAccountTypes(vararg accountTypes: String) = apply { this.accountTypes = accountTypes.toList() }
        fun setPasswordLoginSupported(supported: Boolean) = apply { passwordLoginSupported = supported }
        fun build() = CredentialRequest(accountTypes, passwordLoginSupported)
    }
}

class CredentialRequestResponse internal constructor(val credential: Credential?)

class CredentialPickerConfig private constructor() {
    class Builder {
        fun setShowCancelButton(showCancelButton: Boolean) = this
        fun build() = CredentialPickerConfig()
    }
}

class HintRequest private constructor() {
    class Builder {
        /**
         * These setters ignore their arguments, so the hint request carries no settings, unlike
         * the real builder.
         */
        fun setHintPickerConfig(config: CredentialPickerConfig) = this
        fun setEmailAddressIdentifierSupported(supported: Boolean) = this
        fun setAccountTypes(vararg accountTypes: String) = this
        fun build() = HintRequest()
    }
}

class CredentialsClient internal constructor(private val activity: Activity) {
    /**
     * Gives the most recently saved matching credential at once and never shows a picker, unlike
     * the real client, which can ask the user to choose.
     */
    fun request(request: CredentialRequest): Task<CredentialRequestResponse> =
        saved.lastOrNull { request.matches(it) }?.let { Task.forResult(CredentialRequestResponse(it)) }
            ?: Task.forException(ApiException(CommonStatusCodes.SIGN_IN_REQUIRED))

    fun save(credential: Credential): Task<Void?> {
        // Stores the credential at once in a list kept only in memory, without the confirmation
        // prompt that the real client can require through a ResolvableApiException.
        saved.removeAll { it.id == credential.id && it.accountType == credential.accountType }
        saved += credential
        return Task.forResult(null)
    }

    fun delete(credential: Credential): Task<Void?> {
        saved.removeAll { it.id == credential.id && it.accountType == credential.accountType }
        return Task.forResult(null)
    }

    /** The hint picker is the sign-in stand-in's screen, which answers RESULT_OK. */
    fun getHintPickerIntent(request: HintRequest): PendingIntent = PendingIntent.getActivity(
        activity, 0, Intent(activity, SignInHubActivity::class.java), PendingIntent.FLAG_IMMUTABLE
    )

    companion object {
        private val saved = mutableListOf<Credential>()
    }
}

object Credentials {
    @JvmStatic
    fun getClient(activity: Activity) = CredentialsClient(activity)
}
