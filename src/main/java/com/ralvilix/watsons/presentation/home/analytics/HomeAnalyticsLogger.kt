/*
 * Keeps an AnalyticsService, passed in through its constructor, for home-screen analytics.
 */
package com.ralvilix.watsons.presentation.home.analytics

import com.ralvilix.core.utils.analytics.AnalyticsService

class HomeAnalyticsLogger(
    private val analyticsService: AnalyticsService,
) {

    fun bannerclick() {
    }
}
