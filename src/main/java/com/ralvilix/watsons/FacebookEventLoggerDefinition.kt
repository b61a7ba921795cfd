/*
 * Koin definition that creates a FacebookEventLogger with the application context; the definition
 * parameters are not used.
 */
package com.ralvilix.watsons

import com.ralvilix.core.utils.FacebookEventLogger
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** A `kotlin.Function2` to create instances of type [com.ralvilix.core.utils.FacebookEventLogger]. */
internal object FacebookEventLoggerDefinition : Function2<Scope, DefinitionParameters, FacebookEventLogger> {
    /**
     * Each invocation builds a new logger instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        FacebookEventLogger(scope.androidApplication())
}
