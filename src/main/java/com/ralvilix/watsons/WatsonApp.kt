package com.ralvilix.watsons

import android.app.Application
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class WatsonApp : Application() {

    override fun onCreate() {
        super.onCreate()
        startLogging()
        initFacebookSDK()
        // Logging and the Facebook SDK start before Koin, so they must not depend on injected
        // modules.
        startKoin {
            androidContext(this@WatsonApp)
            // Every module the app injects from must appear here; a missing one fails only when
            // its dependency is first resolved.
            modules(
                listOf(
                    coreModule, configModule, authModule, wishlistModule,
                    searchModule, categoryModule, homeModule,
                    brandModule, accountModule, orderModule,
                    productModule,storeModule,loyaltyModule,
                    socialModule,contentModule
                )
            )
        }
    }

    private fun startLogging(){
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(7)
            .tag("WATSON_LOG")
            .build()
        // isLoggable always returns false, so this adapter drops every Logger call.
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
        // Crash collection is switched on at every launch, whatever the manifest default is.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    private fun initFacebookSDK(){
        AppEventsLogger.activateApp(this)
    }
}
