/*
 * Sends events and user properties tagged for Firebase to the default Firebase Analytics instance.
 * init stores that instance in a lateinit field and does not use the passed context. log and
 * setUserProperty throw if called before init. Items without the Firebase provider tag are dropped
 * without any log line.
 */
package com.ralvilix.core.utils.analytics.provider

import android.content.Context
import com.ralvilix.core.utils.analytics.AnalyticsService
import com.ralvilix.core.utils.analytics.base.AnalyticsEvent
import com.ralvilix.core.utils.analytics.base.AnalyticsProperty
import com.ralvilix.core.utils.analytics.base.AnalyticsProvider
import com.ralvilix.digital.core.util.extension.toBundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.orhanobut.logger.Logger

class FirebaseAnalyticsProvider : AnalyticsService {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun init(app: Context) {
        firebaseAnalytics = Firebase.analytics
    }

    override fun log(event: AnalyticsEvent) {
        if (event.providers.contains(AnalyticsProvider.ANALYTICS_FIREBASE)) {
            // A prebuilt bundle takes priority over the params map. The map is converted only when
            // the bundle is null, so an event that carries both sends just the bundle.
            val bundle = event.bundle
            if(bundle != null) {
                Logger.d("====FIREBASE EVENT LOGGED **via bundle==" + event.eventName + "  " + bundle + " ")
                firebaseAnalytics.logEvent(event.eventName, bundle)
            } else {
                Logger.d("====FIREBASE EVENT LOGGED===" + event.eventName + "  " + event.params + " ")
                firebaseAnalytics.logEvent(event.eventName, event.params?.toBundle())
            }
        }
    }

    override fun setUserProperty(property: AnalyticsProperty) {
        if (property.providers.contains(AnalyticsProvider.ANALYTICS_FIREBASE)) {
            Logger.d("====FIREBASE USER PROPERRY LOGGED=== "+ property.propertyName + "  " + property.parameter+" ")
            // Firebase user properties take string values, so the parameter is sent through
            // toString.
            firebaseAnalytics.setUserProperty(property.propertyName, property.parameter.toString())
        }
    }
}
