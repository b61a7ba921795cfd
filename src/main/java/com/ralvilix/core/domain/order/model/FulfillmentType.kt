/*
 * Each enum constant is a single instance, so its mutable fulfillment fields are shared by every
 * user of that constant.
 */
package com.ralvilix.core.domain.order.model

enum class FulfillmentType : FulfillmentInfo {
    HD, CNC, NONE;
    /**
     * Reading these lateinit fields before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var shippingMethod: String
    override lateinit var shipmentId: String
    override var details: Any? = null
}
