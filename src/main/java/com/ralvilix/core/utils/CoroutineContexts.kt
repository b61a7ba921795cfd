package com.ralvilix.core.utils

import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Has no Job of its own; a scope made from it gets a new one.
 */
fun getDefaultCoroutineScope(): CoroutineContext = defaultCoroutineScope

/**
 * A failing child does not cancel the others started in this context.
 */
fun getDefaultSuperVisorScope(): CoroutineContext = SupervisorJob() + defaultCoroutineScope
