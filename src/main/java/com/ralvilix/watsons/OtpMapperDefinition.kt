/*
 * Returns a new OTPMapper on each call, ignoring the scope and parameters.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.loyalty.model.OTPMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OtpMapperDefinition {
    operator fun invoke(scope: Scope, params: DefinitionParameters) = OTPMapper()
}
