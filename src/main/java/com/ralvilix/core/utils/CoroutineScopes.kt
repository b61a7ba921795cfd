package com.ralvilix.core.utils

import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Background context for work launched from screens and view models; uncaught failures are logged.
 */
val defaultCoroutineScope: CoroutineContext =
    Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> Logger.e(throwable, " <- Coroutine exception") }
