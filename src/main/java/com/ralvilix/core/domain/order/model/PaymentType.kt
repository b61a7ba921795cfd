package com.ralvilix.core.domain.order.model

/**
 * Constant names are the payment method names the server and config use. As with
 * FulfillmentType, details is shared by every holder of the same constant.
 */
enum class PaymentType {
    COD, CreditCard, ApplePay, Loyalty;

    /**
     * Shared mutable state on a singleton constant; whoever sets it last wins.
     */
    var details: Any? = null
}
