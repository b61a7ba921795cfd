/*
 * Holds home-screen analytics events; BANNER_CLICK is sent as a "screen_view" event carrying
 * screen name and class, routed only to the Firebase provider.
 */
package com.ralvilix.watsons.presentation.home.analytics

import com.ralvilix.core.utils.analytics.base.AnalyticsEvent
import com.ralvilix.core.utils.analytics.base.AnalyticsProvider

object HomeAnalyticEvent {

    class BANNER_CLICK(screenName: String, screenClass: String) : AnalyticsEvent(
        "screen_view",
        mapOf(
            "screen_class" to screenClass,
            "screen_name" to screenName,
        ),
        listOf(AnalyticsProvider.ANALYTICS_FIREBASE),
    )
}
