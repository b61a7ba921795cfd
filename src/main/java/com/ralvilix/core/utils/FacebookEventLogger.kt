/*
 * Wraps one AppEventsLogger made from the given context and forwards each event name, with its
 * optional parameter bundle, to it.
 */
package com.ralvilix.core.utils

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger

/**
 * Sends app events to Facebook.
 */
class FacebookEventLogger(context: Context) {
    private val logger: AppEventsLogger = AppEventsLogger.newLogger(context)

    fun logEvent(eventName: String, params: Bundle? = null) {
        logger.logEvent(eventName, params)
    }
}
