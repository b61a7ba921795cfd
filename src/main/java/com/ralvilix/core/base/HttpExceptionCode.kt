/*
 * Holds HTTP failure code strings; each value matches its constant's name.
 */
package com.ralvilix.core.base

annotation class HttpExceptionCode {

    companion object {
        const val SOMETHING_WENT_WRONG = "SOMETHING_WENT_WRONG"
        const val CONNECTION_INTERPUTED = "CONNECTION_INTERPUTED"
        const val AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED"
    }
}
