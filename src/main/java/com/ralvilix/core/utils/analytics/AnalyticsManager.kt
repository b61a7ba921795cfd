/*
 * Composite analytics service. Calls to init, log and setUserProperty are passed to each
 * registered service, in the order add registered them.
 */
package com.ralvilix.core.utils.analytics

import android.content.Context
import com.ralvilix.core.utils.analytics.base.AnalyticsEvent
import com.ralvilix.core.utils.analytics.base.AnalyticsProperty

class AnalyticsManager : AnalyticsService {

    private val _services = mutableListOf<AnalyticsService>()

    override fun init(app: Context) {
        _services.forEach {
            it.init(app)
        }
    }

    override fun log(event: AnalyticsEvent) {
        _services.forEach {
            it.log(event)
        }
    }

    override fun setUserProperty(property: AnalyticsProperty) {
        _services.forEach {
            it.setUserProperty(property)
        }
    }

    /**
     * A service added after init has run is not initialized by this manager, so register every
     * service before calling init.
     */
    fun add(service: AnalyticsService) {
        _services.add(service)
    }
}
