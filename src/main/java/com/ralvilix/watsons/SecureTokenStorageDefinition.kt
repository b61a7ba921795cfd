/*
 * Koin definition that builds a SecureTokenStorage from the application context, ignoring the
 * definition parameters.
 */
package com.ralvilix.watsons

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** A `kotlin.Function2` to create instances of type [com.ralvilix.watsons.SecureTokenStorage]. */
internal object SecureTokenStorageDefinition : Function2<Scope, DefinitionParameters, SecureTokenStorage> {
    /**
     * A fresh instance is created on every invocation.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        SecureTokenStorage(scope.androidApplication())
}
