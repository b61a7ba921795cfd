/*
 * Koin definition building SpeechDetector from parameters supplied by the caller.
 */
package com.ralvilix.watsons

import android.content.Context

import com.ralvilix.watsons.presentation.shop.SpeechDetector

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Callers must pass a SpeechDetector.Result and then a Context, in that order, or the
 * destructuring fails.
 */
internal val speechDetectorDefinition: Scope.(params: DefinitionParameters) -> SpeechDetector = {
    val (result: SpeechDetector.Result, context: Context) = it
    SpeechDetector(result, context)
}
