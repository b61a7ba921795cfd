// Stand-in for Google Play services common API (com.google.android.gms.common.api): status codes and API exceptions.
package com.google.android.gms.common.api

import android.app.Activity
import android.app.PendingIntent

open class ApiException(val statusCode: Int) : Exception("$statusCode: ")

class ResolvableApiException(statusCode: Int, private val resolution: PendingIntent) : ApiException(statusCode) {
    fun startResolutionForResult(activity: Activity, requestCode: Int) {
        activity.startIntentSenderForResult(resolution.intentSender, requestCode, null, 0, 0, 0)
    }
}

object CommonStatusCodes {
    const val SIGN_IN_REQUIRED = 4

    /**
     * Codes missing from this table, such as RESOLUTION_REQUIRED (6), give the unknown text,
     * unlike the real table.
     */
    @JvmStatic
    fun getStatusCodeString(statusCode: Int): String = when (statusCode) {
        -1 -> "SUCCESS_CACHE"
        0 -> "SUCCESS"
        SIGN_IN_REQUIRED -> "SIGN_IN_REQUIRED"
        7 -> "NETWORK_ERROR"
        8 -> "INTERNAL_ERROR"
        10 -> "DEVELOPER_ERROR"
        13 -> "ERROR"
        14 -> "INTERRUPTED"
        15 -> "TIMEOUT"
        16 -> "CANCELED"
        else -> "unknown status code: $statusCode"
    }
}
