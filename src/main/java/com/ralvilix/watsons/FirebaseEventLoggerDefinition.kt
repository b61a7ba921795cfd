/*
 * Koin definition creating a FirebaseEventLogger from the application context and the default
 * FirebaseAnalytics instance; the parameters are unused.
 */
package com.ralvilix.watsons

import com.ralvilix.core.utils.FirebaseEventLogger
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** A `kotlin.Function2` to create instances of type [com.ralvilix.core.utils.FirebaseEventLogger]. */
internal object FirebaseEventLoggerDefinition : Function2<Scope, DefinitionParameters, FirebaseEventLogger> {
    /**
     * Firebase.analytics needs the default Firebase app to be initialised by the time this runs.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        FirebaseEventLogger(scope.androidApplication(), Firebase.analytics)
}
