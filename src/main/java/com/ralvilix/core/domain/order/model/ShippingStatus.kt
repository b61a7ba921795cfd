/*
 * Shipping states, each with a display label and a settable date.
 */
package com.ralvilix.core.domain.order.model

enum class ShippingStatus(val value: String) : StatusCompletion {
    CONFIRMED("Order Confirmed"),
    HANDED_TO_COURIER("Handed to courier"),
    READY_FOR_COLLECTION("Ready for collection"),
    DELIVERED("Delivered"),
    COLLECTED("Order collected"),
    RETURN_INIT("Return Initiated"),
    RETURN_COMPLETED("Return Completed"),
    EMPTY(""),
    CANCELLED("Cancelled");

    /**
     * Each constant is a single shared instance, so a date set here is seen everywhere.
     */
    override var date: String? = null
}
