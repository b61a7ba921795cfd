/*
 * Lists the two analytics backends an event or property can target.
 */
package com.ralvilix.core.utils.analytics.base

enum class AnalyticsProvider {
    ANALYTICS_FIREBASE,
    ANALYTICS_FACEBOOK
}
