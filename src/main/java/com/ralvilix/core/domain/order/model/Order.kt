package com.ralvilix.core.domain.order.model

import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

/**
 * Main order model.
 *
 * Contains the order's pricing, items, identifiers and shipping information.
 *
 * @see Product for product items
 * @see Adjustment for discounts/fees
 */
data class Order(
    // ============ Order Items & Pricing ============

    /**
     * Number of items in the order.
     */
    val numberOfItems: Int,

    /**
     * Subtotal amount of the order.
     */
    val subTotal: Double,

    /**
     * Delivery fee cost.
     */
    val deliveryCost: Double,

    /**
     * Total order amount.
     */
    val orderTotal: Double,

    /**
     * Amount to be paid for the order.
     */
    val orderTotalToPay: Double,

    /**
     * VAT percentage applied to the order.
     */
    val vatPercentage: Double,

    /**
     * Total VAT amount for the order.
     */
    val vatTotal: Double,

    // ============ Minimum Thresholds ============

    /**
     * Minimum order amount.
     */
    val minOrder: Double = 100.0,

    /**
     * Minimum order amount for free delivery.
     */
    val minFreeDelivery: Double = 500.0,

    /**
     * Progress toward the free delivery threshold.
     */
    val deliveryProgress: Int,

    /**
     * Message showing the free delivery qualification status.
     */
    val qualifiedMessage: String,

    // ============ Order Items ============

    /**
     * List of all products in the order.
     */
    val productList: List<Product>,

    /**
     * List of all adjustments to the order.
     */
    val adjustmentList: List<Adjustment>,

    /**
     * Promotion applied to the order, or null if none.
     */
    val promotionApplied: Adjustment?,

    /**
     * List of coupons applied to this order.
     */
    val appliedCoupons: List<AppliedCoupon>,

    // ============ Customer Information ============

    /**
     * Customer's email address.
     */
    val email: String,

    // ============ Order Configuration ============

    /**
     * How the order will be fulfilled.
     */
    var selectedFulfillmentType: FulfillmentType,

    /**
     * Payment method selected for the order, or null if none.
     */
    var selectedPaymentType: PaymentType?,

    // ============ Identifiers ============

    /**
     * Unique order identifier.
     */
    val id: String,

    /**
     * Order number.
     */
    val orderNo: String,

    /**
     * Order date.
     */
    val orderDate: String,

    /**
     * Current status of the order.
     */
    val orderStatus: String,

    // ============ Loyalty Program ============

    /**
     * Number of loyalty points redeemed in this order.
     */
    val loyaltyPointsRedeemed: Long = 0,

    // ============ Shipping Information ============

    /**
     * List of shipping status entries.
     */
    val shippingStatusList: List<ShippingStatus>,

    /**
     * Items that were removed from the order.
     */
    var removedItemsList: List<RemovedItems>?,
) : Serializable
