/*
 * Capitalizes the first letter of each space-separated word using root-locale rules.
 */
package com.ralvilix.core.utils

import java.util.Locale

fun String.capitalizeWords(): String =
    split(" ").joinToString(" ") { it.capitalize(Locale.ROOT) }
