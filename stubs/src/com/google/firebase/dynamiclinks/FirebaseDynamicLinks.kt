// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks): no intent holds a dynamic link, so callers fall back to the intent's own URI.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task

class PendingDynamicLinkData internal constructor(val link: Uri?)

class FirebaseDynamicLinks internal constructor() {
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> = Task.forResult(null)
}
