/*
 * Turns an OrderResponse into a domain Order by flattening prices, items, coupons, shipment
 * tracking, fulfilment and payment into the positional arguments of Order, so their order must
 * match that constructor. Each field is read with a fallback: an empty string, 0.0, an empty list
 * or -1. Every shipment-derived value comes from the first shipment only. Fulfilment, payment and
 * shipping-status mapping set properties on shared enum constants before returning them, so each
 * call overwrites values left by an earlier call.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.loyalty.model.mapLoyaltyPoints
import com.ralvilix.core.data.product.model.ClosenessQualifier
import com.ralvilix.core.data.product.model.RemovedItemsResponse
import com.ralvilix.core.data.product.model.mapProductDetail
import com.ralvilix.core.data.profile.address.model.AddressResponse
import com.ralvilix.core.data.profile.address.model.mapAddressResponse
import com.ralvilix.core.data.profile.address.model.mapContactDetails
import com.ralvilix.core.data.store.model.mapStore
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardType
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.model.Adjustment
import com.ralvilix.core.domain.order.model.AppliedCoupon
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.PaymentType
import com.ralvilix.core.domain.order.model.RemovedItems
import com.ralvilix.core.domain.order.model.ShippingStatus
import com.ralvilix.core.utils.capitalizeWords

/**
 * Exposes mapOrderResponse through the ModelMapper interface for code that expects a mapper
 * object.
 */
class OrderMapper : ModelMapper<OrderResponse, Order> {
    override fun map(responseModel: OrderResponse): Order = mapOrderResponse(responseModel)
}

fun mapOrderResponse(responseModel: OrderResponse): Order {
    val orderId = responseModel.id.orEmpty()
    val orderNumber = responseModel.orderNo.orEmpty()
    val bookedOn = responseModel.orderDate.orEmpty()
    val orderTotal = responseModel.mapOrderTotal()
    // The raw balance is passed on, 0.0 when missing. orderTotal, by contrast, replaces a
    // non-positive balance with the gross price.
    val balanceAmount = responseModel.balanceAmountForPayment ?: 0.0
    val items = responseModel.lineItems?.map { mapProductDetail(it) } ?: emptyList()
    val itemsCount = responseModel.lineItems?.size ?: 0
    val grossPrice = responseModel.priceInfoResponse?.discountedItemSubTotal ?: 0.0
    val shippingCharges = responseModel.priceInfoResponse?.discountedShippingCharge?.grossPrice ?: 0.0
    val vatPercentage = responseModel.priceInfoResponse?.tax?.taxPercentage ?: 0.0
    val vatAmount = responseModel.priceInfoResponse?.tax?.amount ?: 0.0
    val discountsList =
        responseModel.priceInfoResponse?.adjustments?.map { Adjustment(it.adjustmentName.orEmpty(), it.grossPrice ?: 0.0) }
            ?: emptyList()
    val maxBenefit = responseModel.priceInfoResponse?.maxBenefitInfo?.let {
        Adjustment(
            it.calloutMessage,
            it.discountPercentage ?: 0.0
        )
    }
    val orderStatus = responseModel.status?.lowercase()?.capitalizeWords() ?: ""
    val fulfillmentType = responseModel.shipments.mapFulfillmentDetails()
    // The contact details for payment and the email below both come from the first shipment's
    // shipping address.
    val paymentType = responseModel.payments?.mapPaymentType(responseModel.shipments?.first()?.shippingAddress)
    val email = responseModel.shipments?.first()?.shippingAddress?.email ?: ""
    val loyaltyCashbackPayments = responseModel.payments?.mapRedeemedPoints() ?: 0L
    val vouchers =
        responseModel.appliedCoupons?.map { AppliedCoupon(it.couponCode, it.promotionTitle, it.discountAmount, it.discountPercentage) }
            ?: emptyList()
    // Only the first qualifier of the first shipment is used; first() throws if the shipment list
    // is present but empty.
    val deliveryProgress = responseModel.shipments?.first()?.priceInfoResponse?.closenessQualifiers?.firstOrNull()?.message ?: ""
    // -1 means no closeness qualifier was present. calculateDeliveryProgress uses the same value
    // when the percentage is missing.
    val percentageCompleted =
        responseModel.shipments?.first()?.priceInfoResponse?.closenessQualifiers?.firstOrNull()
            ?.let { calculateDeliveryProgress(it) } ?: -1
    // A missing fulfilment type is treated as HD, so the history follows the home-delivery branch
    // unless the order was cancelled or returned.
    val shippingStatus = responseModel.shipments?.first()?.history?.mapShippingStatuses(
        bookedOn,
        responseModel.shipments?.first()?.fulfilmentType ?: FulfillmentType.HD.name
    ) ?: emptyList()
    val unavailableItems = responseModel.removedItems?.map { it.mapRemovedItems() } ?: emptyList()

    // The two 0.0 arguments are fixed values and are not read from the response.
    return Order(
        itemsCount,
        grossPrice,
        shippingCharges,
        orderTotal,
        balanceAmount,
        vatPercentage,
        vatAmount,
        0.0,
        0.0,
        percentageCompleted,
        deliveryProgress,
        items,
        discountsList,
        maxBenefit,
        vouchers,
        email,
        fulfillmentType,
        paymentType,
        orderId,
        orderNumber,
        bookedOn,
        orderStatus,
        loyaltyCashbackPayments,
        shippingStatus,
        unavailableItems
    )
}

private fun RemovedItemsResponse.mapRemovedItems(): RemovedItems {
    return RemovedItems(productId, skuId, name, imageUrl, errorCode, quantity, seqNumber)
}

/**
 * Branches are tried in order: any Cancelled entry wins over Return Initiated, which wins over the
 * fulfilment-type check. Each date is taken from the last entry with a matching status, or is null
 * when none matches. For example, an HD history of Processing d1 then Processing d2 sets CONFIRMED
 * to d2 and leaves the other two dates null.
 */
private fun List<HistoryResponse>.mapShippingStatuses(date: String, fulfillmentType: String): List<ShippingStatus> {
    return if (this.firstOrNull { it.status == "Cancelled" } != null) {
        // For cancellations and returns, CONFIRMED takes the booking date passed in, not a
        // Processing entry.
        ShippingStatus.CONFIRMED.date = date
        ShippingStatus.CANCELLED.date = this.lastOrNull { it.status == "Cancelled" }?.date

        // EMPTY fills the middle step, so every branch returns exactly three statuses.
        listOf(ShippingStatus.CONFIRMED, ShippingStatus.EMPTY, ShippingStatus.CANCELLED)
    } else if (this.firstOrNull { it.status == "Return Initiated" } != null) {
        ShippingStatus.CONFIRMED.date = date
        ShippingStatus.RETURN_INIT.date = this.lastOrNull { it.status == "Return Initiated" }?.date
        ShippingStatus.RETURN_COMPLETED.date = this.lastOrNull { it.status == "Return Completed" }?.date

        listOf(ShippingStatus.CONFIRMED, ShippingStatus.RETURN_INIT, ShippingStatus.RETURN_COMPLETED)
    } else if (fulfillmentType == FulfillmentType.HD.name) {
        ShippingStatus.CONFIRMED.date = this.lastOrNull { it.status == "Processing" }?.date
        ShippingStatus.HANDED_TO_COURIER.date = this.lastOrNull { it.status == "Handed Over to Courier" }?.date
        ShippingStatus.DELIVERED.date = this.lastOrNull { it.status == "Delivered" }?.date

        listOf(ShippingStatus.CONFIRMED, ShippingStatus.HANDED_TO_COURIER, ShippingStatus.DELIVERED)
    } else {
        ShippingStatus.CONFIRMED.date = this.lastOrNull { it.status == "Processing" }?.date
        ShippingStatus.READY_FOR_COLLECTION.date = this.lastOrNull { it.status == "Ready For Collection" }?.date
        ShippingStatus.COLLECTED.date = this.lastOrNull { it.status == "Collected" }?.date

        listOf(ShippingStatus.CONFIRMED, ShippingStatus.READY_FOR_COLLECTION, ShippingStatus.COLLECTED)
    }
}

/**
 * Gives -1 when the qualifier carries no percentage.
 */
fun calculateDeliveryProgress(closenessQualifier: ClosenessQualifier): Int {
    return closenessQualifier.percentageCompleted?.toInt() ?: -1
}

/**
 * Only the first payment that has a loyalty entry is used. The result is 0 when no payment has one
 * or its points are missing.
 */
private fun List<PaymentResponse>.mapRedeemedPoints() =
    firstOrNull { it.loyalty != null }?.loyalty?.pointsRedeemed?.let { mapLoyaltyPoints(it) } ?: 0

// Uses the outstanding balance when it is positive, otherwise the order's gross price.
private fun OrderResponse.mapOrderTotal(): Double {
    val balanceAmount = this.balanceAmountForPayment
    val amountPaid = this.priceInfoResponse?.grossPrice ?: 0.0
    // Example: a balance of 25.5 gives 25.5. A balance of 0.0 or -3.0 gives the gross price, and a
    // missing gross price gives 0.0.
    return when {
        balanceAmount == null -> amountPaid
        balanceAmount > 0 -> balanceAmount
        else -> amountPaid
    }
}

/**
 * A null list gives NONE, but an empty list makes first() throw. An explicit fulfilment type is
 * used first and must exactly match a FulfillmentType name, or valueOf throws. Without one, a
 * collection-centre name means CNC and a shipping address means HD.
 */
private fun List<ShipmentResponse>?.mapFulfillmentDetails(): FulfillmentType {
    return if (this == null) {
        FulfillmentType.NONE
    } else {
        val fulfillmentHome = this.first()
        when {
            fulfillmentHome.fulfilmentType != null -> {
                val fulfillmentType = FulfillmentType.valueOf(fulfillmentHome.fulfilmentType)
                // shipmentId and shippingMethod are set only in this branch. The CNC and HD
                // fallbacks below keep whatever those constants already held.
                fulfillmentType.shipmentId = fulfillmentHome.shipmentId ?: ""
                fulfillmentType.shippingMethod = fulfillmentHome.shippingMethod ?: ""
                fulfillmentType.details =
                    when (fulfillmentType) {
                        // For HD with no shipping address, details becomes null.
                        FulfillmentType.HD -> fulfillmentHome.shippingAddress?.let { mapAddressResponse(it) }
                        FulfillmentType.CNC -> fulfillmentHome.mapCollectionStore()
                        else -> null
                    }
                fulfillmentType
            }
            fulfillmentHome.collectionCenterName != null -> {
                FulfillmentType.CNC.also { it ->
                    it.details = fulfillmentHome.mapCollectionStore()
                }
            }
            fulfillmentHome.shippingAddress !== null -> FulfillmentType.HD.also { it ->
                it.details = mapAddressResponse(fulfillmentHome.shippingAddress)
            }
            else -> FulfillmentType.NONE
        }
    }
}

private fun ShipmentResponse.mapCollectionStore(): Store? {
    // Yields a store only when both collectionCenter and storeDetails are present. The shipment's
    // shipping address is passed along to mapStore.
    return collectionCenter?.let { this.storeDetails?.let { mapStore(it, this.shippingAddress) } }
}

// Keeps the first supported, non-loyalty payment type whose details could be resolved.
private fun List<PaymentResponse>.mapPaymentType(addressResponse: AddressResponse?): PaymentType? {
    var result: PaymentType? = null
    // Keeps only payments whose method exactly names a PaymentType other than Loyalty, so valueOf
    // below always finds a match. A null method is filtered out.
    this.filter { payment -> PaymentType.values().any { it.name == payment.paymentMethod && it !== PaymentType.Loyalty } }
        .forEach {
            val paymentType = it.paymentMethod?.let { id -> PaymentType.valueOf(id) }
            paymentType?.apply {
                details = when (paymentType) {
                    PaymentType.COD -> addressResponse?.let { mapContactDetails(it) }
                    PaymentType.ApplePay -> addressResponse?.let { mapContactDetails(it) }
                    // The card comes from the payment being iterated.
                    PaymentType.CreditCard -> it.paymentCard?.let { card -> mapCardResponse(card) }
                    else -> null
                }
            }
            // result is replaced while it has no details, so the first payment with details stays.
            // If no payment has details, the last matching one wins. For example, COD without an
            // address followed by CreditCard with a card gives CreditCard.
            if (result?.details == null)
                result = paymentType
        }
    return result
}

/**
 * Returns the Card typed as Any. The card number fills two positions: the first may be null and
 * the second defaults to empty. A missing card type defaults to Visa, while an unknown name makes
 * valueOf throw.
 */
fun mapCardResponse(paymentCardResponse: PaymentCardResponse): Any {
    return Card(
        "",
        paymentCardResponse.cardHolderName ?: "",
        paymentCardResponse.cardNumber,
        paymentCardResponse.cardNumber ?: "",
        paymentCardResponse.cardType?.let { CardType.valueOf(it) } ?: CardType.Visa,
        paymentCardResponse.expirationMonth ?: "",
        paymentCardResponse.expirationYear ?: "",
        null
    )
}
