/*
 * Mutable shipping method, shipment id and untyped details for fulfillment.
 */
package com.ralvilix.core.domain.order.model

interface FulfillmentInfo {
    var shippingMethod: String
    var shipmentId: String
    var details: Any?
}
