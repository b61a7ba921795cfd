package com.ralvilix.digital.core.util.extension

/**
 * Function form of String.empty, for callers that write String.getEmpty().
 */
fun String.Companion.getEmpty(): String = empty
