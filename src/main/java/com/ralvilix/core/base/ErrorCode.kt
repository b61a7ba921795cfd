/*
 * Holds error code strings as constants on the companion of an annotation class; each value equals
 * its constant's name.
 */
package com.ralvilix.core.base

annotation class ErrorCode {
    companion object {
        const val UNKNOWN_ERROR = "UNKNOWN_ERROR"
        const val PRODUCT_VALIDATION_FAILED = "PRODUCT_VALIDATION_FAILED"
        const val USER_ALREADY_EXIST_WITH_PHONE_NUMBER = "USER_ALREADY_EXIST_WITH_PHONE_NUMBER"
        const val LOYALTY_CUSTOMER_NOT_FOUND = "LOYALTY_CUSTOMER_NOT_FOUND"
        const val USER_ALREADY_EXIST_WITH_USER_NAME = "USER_ALREADY_EXIST_WITH_USER_NAME"
    }
}
