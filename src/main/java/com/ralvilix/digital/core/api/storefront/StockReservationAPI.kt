/*
 * Sends a GET to the stock reservation endpoint and turns the reply into a boolean for the
 * subclass's onSuccess. The result is true only when a StockReservationResponse carries a
 * non-blank reservationCode; any other reply, including null, gives false.
 */
package com.ralvilix.digital.core.api.storefront

import android.content.Context

abstract class StockReservationAPI(context: Context) : StoreFrontAPI(context) {

    abstract fun onSuccess(status: Boolean)

    override fun onWebServiceLoadedListener(anObject: Any?) {
        when (anObject){
            is StockReservationResponse -> {
                // The error field is ignored here; a code of "  " still gives false.
                onSuccess(
                    anObject.reservationCode != null && anObject.reservationCode.isNotBlank()
                )
            }
            else -> onSuccess(false)
        }
    }

    override fun onResult(item: Any?) {
        TODO("not implemented")
    }

    override fun getAPIType(): String {
        TODO("not implemented")
    }

    override fun getAPIName(): String? {
        return "MobileApp-StockReservation"
    }

    override fun getRequestMethod(): String {
        return "GET"
    }

    override fun getReturnDataType(): Class<Any> {
        return StockReservationResponse::class.java as Class<Any>
    }
}
