/*
 * Forwards analytics events tagged for Facebook to the Facebook App Events logger, writing a debug
 * line first. init must run before log, because the logger is a lateinit field and reading it
 * earlier throws.
 */
package com.ralvilix.core.utils.analytics.provider

import android.content.Context
import com.ralvilix.core.utils.analytics.AnalyticsService
import com.ralvilix.core.utils.analytics.base.AnalyticsEvent
import com.ralvilix.core.utils.analytics.base.AnalyticsProperty
import com.ralvilix.core.utils.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.extension.toBundle
import com.facebook.appevents.AppEventsLogger
import com.orhanobut.logger.Logger

class FacebookAnalyticsProvider : AnalyticsService {
    private lateinit var logger: AppEventsLogger

    override fun init(app: Context) {
        logger = AppEventsLogger.newLogger(app)
    }

    override fun log(event: AnalyticsEvent) {
        if (event.providers.contains(AnalyticsProvider.ANALYTICS_FACEBOOK)) {
            Logger.d("====FACEBOOK EVENT LOGGED===\n\n "+ event.eventName + "  " + event.params+" ")
            // Unlike the Firebase provider, this ignores any prebuilt event bundle and converts
            // only the params map. A null map gives a null bundle.
            logger.logEvent(event.eventName, event.params?.toBundle())
        }
    }

    override fun setUserProperty(property: AnalyticsProperty) {
        if (property.providers.contains(AnalyticsProvider.ANALYTICS_FACEBOOK)) {
            Logger.d("====FACEBOOK USER PROPERRY LOGGED===\n\n "+ property.propertyName + "  " + property.parameter+" ")
        }
    }
}
