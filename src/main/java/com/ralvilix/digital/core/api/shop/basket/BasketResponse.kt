/*
 * Holds one basket or order payload as Gson maps it from JSON, including totals, line items,
 * shipments, payment cards, coupons, price adjustments, addresses and the c_-prefixed extension
 * fields. Each property is bound to its JSON key by @SerializedName, so a Kotlin property can be
 * renamed freely (as flash, freeDelivery and loyaltyApplicablePromotions already differ from their
 * keys), but editing a key string breaks the mapping. Implementing Serializable lets the whole
 * object go through Java serialization.
 */
package com.ralvilix.digital.core.api.shop.basket

import com.ralvilix.digital.core.api.shop.StoreResult
import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse
import com.ralvilix.digital.core.api.shop.customer.address.Address
import com.ralvilix.digital.core.api.shop.customer.order.OMSResponse
import com.ralvilix.digital.core.api.shop.customer.payment.CardResponse
import com.ralvilix.digital.core.api.shop.product.Hit
import com.ralvilix.digital.core.model.Fault
import com.ralvilix.digital.core.model.Flash
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because fault, _type and several other parameters have no default, there is no no-argument
 * constructor, so Gson without a registered instance creator allocates the object without running
 * the constructor; the defaults written here then never apply, and a key missing from the JSON
 * leaves its field null even where the Kotlin type is non-null or has a default. Money totals are
 * Double, so sums can show binary rounding.
 */
data class BasketResponse(

    @SerializedName("fault")
    val fault: Fault?,

    @SerializedName("_type")
    val _type: String,

    @SerializedName("customer_info")
    val customer_info: CustomerDetailsResponse?,

    @SerializedName("customer_name")
    val customer_name: String? = null,

    @SerializedName("_flash")
    val flash: ArrayList<Flash> = ArrayList(),

    @SerializedName("basket_id")
    val basket_id: String?,

    @SerializedName("tax_total")
    val tax_total: Double = 0.0,

    @SerializedName("order_total")
    val order_total: Double = 0.0,

    @SerializedName("product_sub_total")
    val product_sub_total: Double = 0.0,

    @SerializedName("shipping_total")
    val shipping_total: Double = 0.0,

    @SerializedName("price_adjustments")
    val price_adjustments: List<PriceAdjustmentResponse>?,

    @SerializedName("shipments")
    val shipments: ArrayList<ShipmentResponse> = ArrayList(),

    @SerializedName("c_store_list")
    val c_store_list: ArrayList<StoreResult>? = ArrayList(),

    @SerializedName("order_no")
    val order_no: String?,

    @SerializedName("creation_date")
    val creation_date: String,

    @SerializedName("billing_address")
    val billing_address: Address?,

    @SerializedName("payment_instruments")
    val payment_instruments: ArrayList<CardResponse> = ArrayList(),

    @SerializedName("product_items")
    val product_items: ArrayList<Hit>? = ArrayList(),

    @SerializedName("coupon_items")
    val coupon_items: List<AppliedCoupon>?,

    @SerializedName("order_price_adjustments")
    val order_price_adjustments: ArrayList<PriceAdjustmentResponse>? = ArrayList(),

    @SerializedName("c_omsData")
    val c_omsData: OMSResponse? = null,

    @SerializedName("c_cartAmountThreshold")
    val c_cartAmountThreshold: Double = 0.0,

    @SerializedName("c_orderDeliveryDate")
    val c_orderDeliveryDate: String? = "",

    @SerializedName("c_approachingDiscountData")
    val freeDelivery: FreeDeliveryPromotion?,

    @SerializedName("c_loyaltyApplicablePromotions")
    val loyaltyApplicablePromotions: ArrayList<LoyaltyApplicablePromotions>? = ArrayList(),

    @SerializedName("c_isScanAndGo")
    val c_isScanAndGo: Boolean? = false,

    @SerializedName("c_collectionTime")
    val c_collectionTime: String? = null,
    ) : Serializable
