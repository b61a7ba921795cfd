/*
 * Contract for an analytics backend: initialized with a Context, then records events and user
 * properties.
 */
package com.ralvilix.core.utils.analytics

import android.content.Context
import com.ralvilix.core.utils.analytics.base.AnalyticsEvent
import com.ralvilix.core.utils.analytics.base.AnalyticsProperty

interface AnalyticsService {

    fun init(app: Context)

    fun log(event: AnalyticsEvent)

    fun setUserProperty(property: AnalyticsProperty)

}
