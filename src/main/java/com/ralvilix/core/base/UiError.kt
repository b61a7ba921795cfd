/*
 * Carries an error message and a code for display, with the code defaulting to DEFAULT_ERROR.
 */
package com.ralvilix.core.base

data class UiError(
    val errorMessage: String,
    val errorCode: String = "DEFAULT_ERROR"
)
