/*
 * Declares a payment contract whose implementers expose one mutable, untyped details property.
 */
package com.ralvilix.core.domain.order.model

interface PaymentInfo {
    /**
     * Typed Any?, so readers must cast it and handle null.
     */
    var details: Any?
}
