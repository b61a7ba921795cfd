package com.ralvilix.core.utils

import android.util.Log
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

private const val TAG = "MessagingService"

class MessagingService : FirebaseMessagingService() {

    /**
     * The token is only logged here, not stored or sent anywhere.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "onNewToken: $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val url = remoteMessage.data["url"]
        // Strips the path prefix so "/product-list/shoes" yields category "shoes"; empty when no
        // url is present.
        val category = url?.replace("/product-list/", "") ?: ""
        if (url != null) {
            // The link is built only for logging and is not dispatched anywhere.
            val link = RedirectLink(
                remoteMessage.notification?.title ?: "",
                if (url.contains("/product-list")) RedirectPage.PLP else RedirectPage.EXTERNAL,
                "",
                mapOf("cat" to category)
            )
            Log.d(TAG, "onMessageReceived: $link")
        }
    }
}
