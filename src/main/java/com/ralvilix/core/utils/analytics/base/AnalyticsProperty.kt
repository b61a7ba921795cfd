/*
 * Abstract base for a named analytics user property with a non-null value, targeting Firebase and
 * Facebook by default.
 */
package com.ralvilix.core.utils.analytics.base

import com.ralvilix.core.utils.analytics.base.AnalyticsProvider.ANALYTICS_FACEBOOK
import com.ralvilix.core.utils.analytics.base.AnalyticsProvider.ANALYTICS_FIREBASE

abstract  class AnalyticsProperty(
    val propertyName: String,
    val parameter: Any,
    val providers: List<AnalyticsProvider> = listOf(ANALYTICS_FIREBASE, ANALYTICS_FACEBOOK)
)
