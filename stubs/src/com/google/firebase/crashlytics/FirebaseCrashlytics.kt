// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics): keeps recorded exceptions in memory.
package com.google.firebase.crashlytics

import java.util.Collections

class FirebaseCrashlytics private constructor() {
    val recordedExceptions: MutableList<Throwable> = Collections.synchronizedList(mutableListOf())
    /**
     * Starts false; Crashlytics defaults to on unless the manifest disables it.
     */
    var isCollectionEnabled = false
        private set

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    fun recordException(throwable: Throwable) {
        recordedExceptions += throwable
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
