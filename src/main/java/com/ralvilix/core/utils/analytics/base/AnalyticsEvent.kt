/*
 * Describes one analytics event: a name, an optional parameter map or Bundle, and the providers it
 * targets, Firebase and Facebook by default.
 */
package com.ralvilix.core.utils.analytics.base

import android.os.Bundle
import com.ralvilix.core.utils.analytics.base.AnalyticsProvider.ANALYTICS_FACEBOOK
import com.ralvilix.core.utils.analytics.base.AnalyticsProvider.ANALYTICS_FIREBASE

/**
 * params is nullable and defaults to an empty map, so code reading it must handle both null and
 * empty.
 */
open class AnalyticsEvent(
    val eventName: String,
    val params: Map<String, Any?>? = emptyMap(),
    val providers: List<AnalyticsProvider> = listOf(ANALYTICS_FIREBASE, ANALYTICS_FACEBOOK),
    val bundle: Bundle? = null
)
