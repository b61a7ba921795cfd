/*
 * Implements the order repository on top of the order API. Each public method builds a request
 * from domain values, awaits the suspend call on orderApi and turns the response into a Result. A
 * response counts as success only when its success flag is set and it carries data, which one of
 * three injected mappers turns into an Order, an OrderWithCoupon or a list of Store. Anything else
 * becomes Result.Error holding an ApiError, and any throwable is logged and handed to
 * NetworkRequestFactory.handleException. updateShipment alone builds its body through the private
 * helpers mapShipmentRequest and mapStoreContacts, and the class holds no state between calls
 * beyond its injected collaborators.
 */
package com.ralvilix.core.data.order

import com.ralvilix.core.data.ApiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.data.Result
import com.ralvilix.core.data.order.model.OrderItem
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.model.OrderWithCouponMapper
import com.ralvilix.core.data.order.model.ShipmentRequest
import com.ralvilix.core.data.order.model.ShipmentRequestBody
import com.ralvilix.core.data.profile.address.mapAddressBody
import com.ralvilix.core.data.profile.model.MobileNumber
import com.ralvilix.core.data.store.model.StoreMapper
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.order.model.OrderWithCoupon
import com.ralvilix.core.domain.product.model.Product
import com.orhanobut.logger.Logger

/**
 * mapper serves every call that returns an Order, orderWithCouponMapper serves both coupon calls,
 * and storeMapper serves both store-list calls.
 */
internal class OrderRepositoryImpl(
    private val orderApi: OrderApi,
    private val mapper: OrderMapper,
    private val orderWithCouponMapper: OrderWithCouponMapper,
    private val storeMapper: StoreMapper

) : OrderRepository {

    /**
     * Adds the product with the given quantity rather than product.quantitySelected. Unlike
     * getBasket and removeFromBasket, it takes no locale and always sends "en_AE".
     */
    override suspend fun addToBasket(product: Product, quantity: Int): Result<Order> {
        return try {
            // Only the product and SKU ids and the quantity are sent, so other fields of Product
            // do not reach the API.
            val orderItem = OrderItem(
                productId = product.productId,
                skuId = product.skuId,
                quantity = quantity
            )
            orderApi.addToBasket(orderItem, "en_AE").let { response ->
                when {
                    // The same error shape is built in every method. Take error = "E1" with
                    // messages = null: errorCode is "E1" and errorMessage falls back to "E1". With
                    // neither set, they are "DEFAULT_ERROR" and "Error string". A success flag
                    // paired with null data is also reported as an error.
                    response.isSuccess && response.responseData != null ->
                        Result.Success(mapper.map(response.responseData))
                    else -> Result.Error(
                        ApiError(
                            errorCode = response.error ?: "DEFAULT_ERROR",
                            errorMessage = response.messages?.get(0) ?: response.error
                            ?: "Error string"
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            // The catch covers the mapping step too, so an exception thrown by a mapper is also
            // routed to handleException, whose result is returned as this method's Result.
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }

    /**
     * The caller chooses the locale here, and the fetched basket is mapped the same way as the
     * add, remove and update results.
     */
    override suspend fun getBasket(locale: String): Result<Order> {
        return try {
            orderApi.getBasket(locale).let { response ->
                when {
                    response.isSuccess && response.responseData != null ->
                        Result.Success(mapper.map(response.responseData))
                    else -> Result.Error(
                        ApiError(
                            errorCode = response.error ?: "DEFAULT_ERROR",
                            errorMessage = response.messages?.get(0) ?: response.error
                            ?: "Error string"
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }

    /**
     * The quantity comes from product.quantitySelected, not from a separate parameter, so the
     * caller must set it on the product before calling.
     */
    override suspend fun removeFromBasket(product: Product, locale: String): Result<Order> {
        return try {
            val orderItem = OrderItem(
                productId = product.productId,
                skuId = product.skuId,
                quantity = product.quantitySelected
            )
            // The locale comes first in this call, while addToBasket passes the item first.
            orderApi.deleteFromBasket(locale, orderItem).let { response ->
                when {
                    response.isSuccess && response.responseData != null ->
                        Result.Success(mapper.map(response.responseData))
                    else -> Result.Error(
                        ApiError(
                            errorCode = response.error ?: "DEFAULT_ERROR",
                            errorMessage = response.messages?.get(0) ?: response.error
                            ?: "Error string"
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }

    /**
     * The item carries the new quantity as given, and product.quantitySelected is ignored. The
     * locale is fixed at "en_AE", as in addToBasket.
     */
    override suspend fun updateBasketItemQuantity(product: Product, quantity: Int): Result<Order> {
        return try {
            val orderItem = OrderItem(
                productId = product.productId,
                skuId = product.skuId,
                quantity = quantity
            )
            orderApi.updateBasketItemQuantity("en_AE", orderItem).let { response ->
                when {
                    response.isSuccess && response.responseData != null ->
                        Result.Success(mapper.map(response.responseData))
                    else -> Result.Error(
                        ApiError(
                            errorCode = response.error ?: "DEFAULT_ERROR",
                            errorMessage = response.messages?.get(0) ?: response.error
                            ?: "Error string"
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }

    /**
     * The coupon code is passed through unchanged, and the reply goes through
     * orderWithCouponMapper, so the caller receives an OrderWithCoupon rather than a plain Order.
     */
    override suspend fun applyCoupon(couponCode: String): Result<OrderWithCoupon> {
        return try {
            orderApi.applyCoupon(couponCode).let { response ->
                when {
                    response.isSuccess && response.responseData != null ->
                        Result.Success(orderWithCouponMapper.map(response.responseData))
                    else -> Result.Error(
                        ApiError(
                            errorCode = response.error ?: "DEFAULT_ERROR",
                            errorMessage = response.messages?.get(0) ?: response.error
                            ?: "Error string"
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }

    /**
     * Mirrors applyCoupon: same mapper, same error shape, with the code of the coupon to drop.
     */
    override suspend fun removeCoupon(couponCode: String): Result<OrderWithCoupon> {
        return try {
            orderApi.removeCoupon(couponCode).let { response ->
                when {
                    response.isSuccess && response.responseData != null ->
                        Result.Success(orderWithCouponMapper.map(response.responseData))
                    else -> Result.Error(
                        ApiError(
                            errorCode = response.error ?: "DEFAULT_ERROR",
                            errorMessage = response.messages?.get(0) ?: response.error
                            ?: "Error string"
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }

    /**
     * Only the order's selectedFulfillmentType is read; the rest of the order goes unused in the
     * request. If its details do not match the type, the cast in mapShipmentRequest throws, and
     * that throwable is caught below.
     */
    override suspend fun updateShipment(order: Order): Result<Order> {
        return try {
            // The fulfillment type's toString() is sent as the fulfilment type. Its text form is
            // what the backend receives, so changing how that type prints changes the request.
            // Only one shipment is ever sent.
            ShipmentRequestBody(
                fulfilmentType = order.selectedFulfillmentType.toString(),
                shipments = listOf(mapShipmentRequest(order.selectedFulfillmentType))
            ).let { body ->
                orderApi.updateShipmentDetails(body).let { response ->
                    when {
                        response.isSuccess && response.responseData != null ->
                            Result.Success(mapper.map(response.responseData))
                        else -> Result.Error(
                            ApiError(
                                errorCode = response.error ?: "DEFAULT_ERROR",
                                errorMessage = response.messages?.get(0) ?: response.error
                                ?: "Error string"
                            )
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }

    /**
     * The payment method string is passed through as is, and the updated order comes back through
     * mapper.
     */
    override suspend fun updatePayment(paymentMethod: String): Result<Order> {
        return try {
            orderApi.updatePaymentMethod(paymentMethod).let { response ->
                when {
                    response.isSuccess && response.responseData != null ->
                        Result.Success(mapper.map(response.responseData))
                    else -> Result.Error(
                        ApiError(
                            errorCode = response.error ?: "DEFAULT_ERROR",
                            errorMessage = response.messages?.get(0) ?: response.error
                            ?: "Error string"
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }

    /**
     * Builds the single shipment entry for updateShipment. It requires details to be an Address
     * when the type is HD and a Store for every other type, or the cast throws ClassCastException.
     */
    private fun mapShipmentRequest(fulfillmentType: FulfillmentType): ShipmentRequest {

        // Exactly one of store and address ends up non-null, and the fields of the request below
        // are read from whichever one was set.
        var store: Store? = null
        var address: Address? = null
        // Home delivery carries an address; every other type carries a store
        when (fulfillmentType) {
            FulfillmentType.HD -> {
                // For HD, store stays null, so mapStoreContacts receives null and every contact
                // field comes out empty.
                address = fulfillmentType.details as Address
            }
            else -> {
                // The store's own address supplies the contact details later, and the delivery
                // address stays null.
                store = fulfillmentType.details as Store
            }
        }

        // newAddress is true whenever the address id is null. For an HD address with id "a1", this
        // gives addressId "a1", a mapped address body and newAddress false. For an HD address with
        // no id, it gives a body with newAddress true. For a store type, it gives addressId null,
        // address null and newAddress true.
        return ShipmentRequest(
            shipmentId = fulfillmentType.shipmentId,
            addressId = address?.id,
            address = address?.let { mapAddressBody(it) },
            newAddress = address?.id == null,
            shippingMethod = fulfillmentType.shippingMethod,
            storeId = store?.id,
            contactDetails = mapStoreContacts(store?.address?.contactDetails)
        )
    }

    /**
     * Maps domain contact details into the data-layer model of the same simple name, hence the
     * full package name. Null input yields empty strings for the name and email fields and a
     * MobileNumber whose dial code and number are both null.
     */
    private fun mapStoreContacts(contactDetails: ContactDetails?): com.ralvilix.core.data.order.model.ContactDetails =
        com.ralvilix.core.data.order.model.ContactDetails(
            firstName = contactDetails?.firstName ?: "",
            lastName = contactDetails?.lastName ?: "",
            email = contactDetails?.email ?: "",
            mobile = MobileNumber(
                dialCode = contactDetails?.phone?.extension,
                number = contactDetails?.phone?.number
            )
        )

    /**
     * Fetches the general store list, with no product filter, and maps it through storeMapper.
     */
    override suspend fun getStores(): Result<List<Store>> {
        return try {
            orderApi.getStores().let { response ->
                when {
                    response.isSuccess && response.responseData != null ->
                        Result.Success(storeMapper.map(response.responseData))
                    else -> Result.Error(
                        ApiError(
                            errorCode = response.error ?: "DEFAULT_ERROR",
                            errorMessage = response.messages?.get(0) ?: response.error
                            ?: "Error string"
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }

    /**
     * Same as getStores but scoped to one product and SKU pair, both passed through unchanged.
     */
    override suspend fun getProductStores(productId: String, skuId: String): Result<List<Store>> {
        return try {
            orderApi.getProductStores(productId, skuId).let { response ->
                when {
                    response.isSuccess && response.responseData != null ->
                        Result.Success(storeMapper.map(response.responseData))
                    else -> Result.Error(
                        ApiError(
                            errorCode = response.error ?: "DEFAULT_ERROR",
                            errorMessage = response.messages?.get(0) ?: response.error
                            ?: "Error string"
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }

    /**
     * Points travel as a String exactly as given, with no parsing or range check in this method,
     * and the updated order comes back through mapper.
     */
    override suspend fun applyLoyaltyPoints(points: String): Result<Order> {
        return try {
            orderApi.applyLoyaltyPoints(points).let { response ->
                when {
                    response.isSuccess && response.responseData != null ->
                        Result.Success(mapper.map(response.responseData))
                    else -> Result.Error(
                        ApiError(
                            errorCode = response.error ?: "DEFAULT_ERROR",
                            errorMessage = response.messages?.get(0) ?: response.error
                            ?: "Error string"
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            Logger.e(e, " <- Exception")
            return NetworkRequestFactory.handleException(e)
        }
    }
}
