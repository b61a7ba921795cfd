/*
 * Base class for the shop's basket endpoints. Subclasses supply the basket ID segment, the
 * sub-path, the method and the body, and this class builds the endpoint name, sends the cached
 * token and parses replies as BasketResponse. A reply passes through onWebServiceLoadedListener,
 * which sorts out faults and clears the cached basket on not-found or internal-server faults. Good
 * responses go on to onResult, which caches the basket and then calls onSuccess. The class also
 * builds the shipping JSON pieces that checkout subclasses send.
 */
package com.ralvilix.digital.core.api.shop.basket

import android.content.Context

import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.model.FaultType
import com.ralvilix.digital.core.model.customer.ContactDetails
import com.ralvilix.digital.core.util.DataCaching

import org.json.JSONObject

abstract class BasketAPI : ShopApi {

    /**
     * First path segment, to which getAPIName appends the optional ID and sub-path.
     */
    private val apiType: String = "baskets"

    constructor(_context: Context) : super(_context)

    override fun getToken(): String? = DataCaching(context).getToken()

    /**
     * Returning "" here makes the base target plain "baskets". Subclasses return "/<id>" with the
     * slash included.
     */
    open fun getBasketID(): String {
        return ""
    }

    open fun getAPISubType(): String {
        return ""
    }

    /**
     * Joins the parts without adding separators, e.g. "baskets" + "/b1" + "/coupons" gives
     * "baskets/b1/coupons". trim only strips whitespace at the ends.
     */
    override fun getAPIName(): String {
        return (apiType + getBasketID() + getAPISubType()).trim()
    }

    override fun getReturnDataType(): Class<*> {
        return BasketResponse::class.java
    }

    /**
     * Home-delivery address. Here country_code is always "AE", while getStoreDetailsObject takes
     * it from contactDetails.
     */
    fun getContactDetailsObject(contactDetails: ContactDetails): JSONObject {
        val shippingObject = JSONObject()
        shippingObject.put("address1", contactDetails.addressLine1)
        shippingObject.put("address2", contactDetails.addressLine2)
        shippingObject.put("city", contactDetails.city)
        shippingObject.put("country_code", "AE")
        shippingObject.put("c_area", contactDetails.area)
        shippingObject.put("title", contactDetails.title)
        shippingObject.put("first_name", contactDetails.firstName)
        shippingObject.put("last_name", contactDetails.lastName)

        shippingObject.put("phone", contactDetails.mobileNumber)
        return shippingObject
    }

    /**
     * Store-collection address, which adds postal code, coordinates, store ID and state. A null
     * postal_code, title or customerName becomes an empty string.
     */
    fun getStoreDetailsObject(contactDetails: ContactDetails): JSONObject {
        val shippingObject = JSONObject()
        shippingObject.put("address1", contactDetails.addressLine1)
        shippingObject.put("city", contactDetails.city)
        shippingObject.put("country_code", contactDetails.countryCode)
        shippingObject.put("c_area", contactDetails.area)
        shippingObject.put("postal_code", contactDetails.postal_code ?: "")
        shippingObject.put("c_latitude", contactDetails.c_latitude)
        shippingObject.put("c_longitude", contactDetails.c_longitude)
        shippingObject.put("c_storeID", contactDetails.c_storeID)
        shippingObject.put("state_code", contactDetails.state_code)
        shippingObject.put("title", contactDetails.title ?: "")
        shippingObject.put("first_name", contactDetails.firstName)
        shippingObject.put("last_name", contactDetails.lastName)

        shippingObject.put("phone", contactDetails.mobileNumber)
        shippingObject.put("full_name", contactDetails.customerName ?: "")
        return shippingObject
    }

    /**
     * With null contactDetails no shipping_address is sent. The flag picks the store or the home
     * address form and is also sent as c_isStoreCollection.
     */
    fun getShippingMethodObject(id: String, contactDetails: ContactDetails?, isStoreCollect: Boolean): JSONObject {
        val shippingObject = JSONObject()
        val shippingMethodObject = JSONObject()
        shippingMethodObject.put("id", id)

        shippingObject.put("shipping_method", shippingMethodObject)

        if (contactDetails != null) {
            shippingObject.put("shipping_address", if (isStoreCollect) getStoreDetailsObject(contactDetails) else getContactDetailsObject(contactDetails))
        }
        shippingObject.put("c_isStoreCollection", isStoreCollect)
        return shippingObject
    }

    override fun onResult(item: Any?) {
        val dataCaching = DataCaching(context)
        // A BasketResponse is cached before onSuccess so callers can read it there; other results
        // (the payment methods) only lead to onSuccess.
        if (item is BasketResponse) dataCaching.setBasketDetails(item, isScanAndGoReq)
        onSuccess()
    }

    /**
     * Checks run in order: a fault first, then a missing basket_id, so a reply with no fault and
     * no ID still ends in onError.
     */
    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is BasketResponse) {
            if (anObject.fault != null) {
                if (anObject.fault?.type == FaultType.BasketNotFoundException) {
                    // The stale basket is cleared before the callback, so onBasketNotFound sees no
                    // cached basket.
                    DataCaching(context).setBasketDetails(null, isScanAndGoReq)
                    onBasketNotFound()
                } else if (anObject.fault?.type == FaultType.InternalServerErrorException) {
                    DataCaching(context).setBasketDetails(null, isScanAndGoReq)
                    onError(anObject.fault!!)
                } else {
                    // The !! throws if a fault of any other type has no message.
                    onError(anObject.fault?.message!!)
                }
            } else if (anObject.basket_id != null) {
                onResult(anObject)
            } else {
                onError("Check API")
            }
        } else {
            onError("Response not found! " + anObject?.toString())
        }
    }

    abstract fun onSuccess()

    /**
     * Does nothing by default. Override it to react once the cached basket has been cleared.
     */
    open fun onBasketNotFound() {

    }
}
