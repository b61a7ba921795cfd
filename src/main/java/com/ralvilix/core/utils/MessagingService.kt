/*
 * Receives Firebase push messages and turns each one whose data carries a "url" into a local
 * notification; messages without a url are ignored. The url becomes a RedirectLink to either a
 * product-list page or an external page. That link is logged and supplies the notification title.
 * Tapping the notification relaunches the app's launcher activity with the url as an extra.
 */
package com.ralvilix.core.utils

import android.app.PendingIntent
import android.util.Log
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.watsons.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

private const val TAG = "MessagingService"
private const val CHANNEL_ID = "messages"

class MessagingService : FirebaseMessagingService() {

    /**
     * The new registration token is only logged.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "onNewToken: $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val url = remoteMessage.data["url"]
        // For "/product-list/shoes" the category is "shoes"; any other url is kept whole.
        val category = url?.replace("/product-list/", "") ?: ""
        if (url != null) {
            val link = RedirectLink(
                remoteMessage.notification?.title ?: "",
                if (url.contains("/product-list")) RedirectPage.PLP else RedirectPage.EXTERNAL,
                "",
                mapOf("cat" to category)
            )
            Log.d(TAG, "onMessageReceived: $link")
            // The tap opens the launcher activity with the url extra, as a notification shown by
            // the system would.
            val tap = packageManager.getLaunchIntentForPackage(packageName)?.putExtra("url", url)
            val manager = NotificationManagerCompat.from(this)
            // Creating a channel with an id that already exists does not add a second channel, so
            // this can run on every message.
            manager.createNotificationChannel(
                NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                    .setName(getString(R.string.app_name)).build()
            )
            // The url's hash is both the notification id and the pending-intent request code. A
            // second message with the same url therefore replaces the earlier notification and its
            // tap intent.
            manager.notify(
                url.hashCode(),
                NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notify)
                    .setContentTitle(link.title)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(this, url.hashCode(), tap, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                    .build()
            )
        }
    }
}
