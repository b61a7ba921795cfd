/*
 * Small extensions giving null-safe defaults, a class-name tag, Map-to-Bundle conversion and
 * single-quote escaping.
 */
package com.ralvilix.digital.core.util.extension

import android.os.Bundle
import androidx.core.os.bundleOf

fun Boolean?.safeGet(): Boolean = this ?: false

val String.Companion.empty: String
    get() = ""

fun String?.safeGet(): String = this ?: String.empty

fun Any.getTAG() = javaClass.simpleName

fun Map<String, Any?>.toBundle(): Bundle = bundleOf(*this.toList().toTypedArray())

/**
 * Puts a backslash before each single quote, so it's becomes it\'s.
 */
fun String.escapeQuotes(): String = this.replace("'", "\\'")
