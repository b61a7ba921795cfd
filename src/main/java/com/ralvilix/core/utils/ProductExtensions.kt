/*
 * Shares a product as plain text through the system chooser and reports which app the user picked.
 * From API 22 the chooser gets an IntentSender for a broadcast inside this app. A receiver
 * registered just before the chooser opens catches that broadcast, unregisters itself and passes
 * the chosen component's class name to selectedAction. Below API 22 the share intent starts
 * directly and selectedAction is never called.
 */
package com.ralvilix.core.utils

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.digital.core.util.extension.empty
import com.ralvilix.digital.core.util.extension.safeGet

fun Product.share(context: Context, selectedAction: (String) -> Unit) {
    val url = shareUrl
    val id = productId
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.type = "text/plain"
    // With a blank shareUrl, the link falls back to the product-details path with the product id
    // as a query parameter.
    intent.putExtra(
        Intent.EXTRA_TEXT,
        "https://www.store.example${if (url.isBlank()) "/product-details?id=$id" else url}"
    )
    val selectedIntent = Intent()
    selectedIntent.action = SELECTED_SHARE_OPTION_ACTION
    selectedIntent.setPackage(context.packageName)
    val pendingIntent =
        PendingIntent.getBroadcast(
            context, 0, selectedIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        )

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        val chooserIntent = Intent.createChooser(intent,
            String.empty, pendingIntent.intentSender)

        // Reports the share target picked in the chooser, then unregisters itself
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == SELECTED_SHARE_OPTION_ACTION) {
                    // Unregistering on the first matching broadcast means each share produces one
                    // callback.
                    context?.unregisterReceiver(this)
                    val comp: ComponentName? =
                        intent?.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
                    // The class name is null when the broadcast carries no component, and it goes
                    // through safeGet before being passed on.
                    selectedAction.invoke(comp?.className.safeGet())
                }
            }
        }, IntentFilter(SELECTED_SHARE_OPTION_ACTION))

        context.startActivity(chooserIntent)
    } else {
        context.startActivity(intent)
    }
}

const val SELECTED_SHARE_OPTION_ACTION = "com.ralvilix.share.SELECTED_SHARE_ACTION"
