// Stand-in for the Facebook SDK core (com.facebook): login result dispatch, the login screen and the Graph "me" request, for a fixed test user.
package com.facebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import org.json.JSONObject

open class FacebookException(message: String? = null) : RuntimeException(message)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

class CallbackManager private constructor() {
    internal var loginCallback: FacebookCallback<LoginResult>? = null

    /** Handles the login screen's result: sets the current token and calls the registered callback. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != LoginManager.REQUEST_CODE) return false
        if (resultCode == Activity.RESULT_OK && data != null) {
            val accessToken = AccessToken(
                data.getStringExtra(FacebookActivity.EXTRA_TOKEN), data.getStringExtra(FacebookActivity.EXTRA_USER_ID)
            )
            AccessToken.setCurrentAccessToken(accessToken)
            loginCallback?.onSuccess(LoginResult(accessToken))
        } else loginCallback?.onCancel()
        return true
    }

    object Factory {
        @JvmStatic
        fun create() = CallbackManager()
    }
}

class GraphResponse internal constructor(val jsonObject: JSONObject)

class GraphRequest private constructor(private val accessToken: AccessToken?, private val callback: GraphJSONObjectCallback?) {
    var parameters = Bundle()

    /** Answers "me" for the token's user with the requested fields of the test profile. */
    fun executeAsync() {
        // No network request is made, unlike the SDK, which queries the Graph API.
        val fields = parameters.getString("fields")?.split(",") ?: listOf("name")
        val me = JSONObject().put("id", accessToken?.userId)
        TEST_PROFILE.filterKeys { it in fields }.forEach { (key, value) -> me.put(key, value) }
        Handler(Looper.getMainLooper()).post { callback?.onCompleted(me, GraphResponse(me)) }
    }

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    companion object {
        private val TEST_PROFILE = mapOf(
            "email" to "facebook.user@example.com",
            "first_name" to "Facebook",
            "last_name" to "User",
            "name" to "Facebook User"
        )

        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback?) = GraphRequest(accessToken, callback)
    }
}

/** The login dialog: logs the test user in at once. The manifest has to declare it. */
class FacebookActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK shows a login screen; this returns a fixed token without one.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_TOKEN, "stub-facebook-token").putExtra(EXTRA_USER_ID, "stub-facebook-user"))
        finish()
    }

    internal companion object {
        const val EXTRA_TOKEN = "access_token"
        const val EXTRA_USER_ID = "user_id"
    }
}
