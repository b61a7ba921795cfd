package com.ralvilix.digital.core.api.shop.basket

import android.content.Context

import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.model.FaultType
import com.ralvilix.digital.core.model.customer.ContactDetails
import com.ralvilix.digital.core.util.DataCaching

import org.json.JSONObject

abstract class BasketAPI : ShopApi {

    private val apiType: String = "baskets"

    constructor(_context: Context) : super(_context)

    override fun getToken(): String? = DataCaching(getContext()).getToken()

    open fun getBasketID(): String {
        return ""
    }

    open fun getAPISubType(): String {
        return ""
    }

    override fun getAPIName(): String {
        // Path is "baskets" plus the basket segment plus the sub-type, e.g. "baskets" + "/b1" +
        // "/items" = "baskets/b1/items"; with both hooks left empty it is just "baskets".
        return (apiType + getBasketID() + getAPISubType()).trim()
    }

    override fun getReturnDataType(): Class<*> {
        return BasketResponse::class.java
    }

    fun getContactDetailsObject(contactDetails: ContactDetails): JSONObject {
        val shippingObject = JSONObject()
        shippingObject.put("address1", contactDetails.getAddressLine1())
        shippingObject.put("address2", contactDetails.getAddressLine2())
        shippingObject.put("city", contactDetails.getCity())
        // Country code is always "AE" here, whatever the contact details hold.
        shippingObject.put("country_code", "AE")
        shippingObject.put("c_area", contactDetails.getArea())
        shippingObject.put("title", contactDetails.getTitle())
        shippingObject.put("first_name", contactDetails.getFirstName())
        shippingObject.put("last_name", contactDetails.getLastName())

        shippingObject.put("phone", contactDetails.getMobileNumber())
        return shippingObject
    }

    fun getStoreDetailsObject(contactDetails: ContactDetails): JSONObject {
        val shippingObject = JSONObject()
        shippingObject.put("address1", contactDetails.getAddressLine1())
        shippingObject.put("city", contactDetails.getCity())
        shippingObject.put("country_code", contactDetails.getCountryCode())
        shippingObject.put("c_area", contactDetails.getArea())
        shippingObject.put("postal_code", contactDetails.getPostal_code() ?: "")
        shippingObject.put("c_latitude", contactDetails.getC_latitude())
        shippingObject.put("c_longitude", contactDetails.getC_longitude())
        shippingObject.put("c_storeID", contactDetails.getC_storeID())
        shippingObject.put("state_code", contactDetails.getState_code())
        shippingObject.put("title", contactDetails.getTitle() ?: "")
        shippingObject.put("first_name", contactDetails.getFirstName())
        shippingObject.put("last_name", contactDetails.getLastName())

        shippingObject.put("phone", contactDetails.getMobileNumber())
        shippingObject.put("full_name", contactDetails.getCustomerName() ?: "")
        return shippingObject
    }

    fun getShippingMethodObject(id: String, contactDetails: ContactDetails?, isStoreCollect: Boolean): JSONObject {
        val shippingObject = JSONObject()
        val shippingMethodObject = JSONObject()
        shippingMethodObject.put("id", id)

        shippingObject.put("shipping_method", shippingMethodObject)

        // With null contact details no shipping_address is sent, only the method and the
        // store-collection flag.
        if (contactDetails != null) {
            // Store collection uses the store-shaped address (with coordinates, store id and
            // state); home delivery uses the customer address.
            shippingObject.put("shipping_address", if (isStoreCollect) getStoreDetailsObject(contactDetails) else getContactDetailsObject(contactDetails))
        }
        shippingObject.put("c_isStoreCollection", isStoreCollect)
        return shippingObject
    }

    override fun onResult(item: Any?) {
        val dataCaching = DataCaching(getContext())
        // Only reached with a BasketResponse from onWebServiceLoadedListener; the basket is cached
        // before onSuccess so callers can read it there.
        dataCaching.setBasketDetails(item as BasketResponse, isScanAndGoReq())
        onSuccess()
    }

    /**
     * A fault takes priority over a basket id; a response with neither fault nor basket_id is
     * treated as an error rather than a success.
     */
    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is BasketResponse) {
            if (anObject.getFault() != null) {
                // A missing basket clears the cached basket for this request kind before
                // notifying, so later calls don't reuse a stale id.
                if (anObject.getFault()?.getType() == FaultType.basketNotFoundException) {
                    DataCaching(getContext()).setBasketDetails(null, isScanAndGoReq())
                    onBasketNotFound()
                } else if (anObject.getFault()?.getType() == FaultType.internalServerErrorException) {
                    // An internal server error also clears the cached basket, and hands the whole
                    // fault rather than just its message to onError.
                    DataCaching(getContext()).setBasketDetails(null, isScanAndGoReq())
                    onError(anObject.getFault()!!)
                } else {
                    // Throws if the fault carries no message.
                    onError(anObject.getFault()?.getMessage()!!)
                }
            } else if (anObject.getBasket_id() != null) {
                onResult(anObject)
            } else {
                onError("Check API")
            }
        } else {
            onError("Response not found! " + anObject?.toString())
        }
    }

    abstract fun onSuccess()

    open fun onBasketNotFound() {

    }
}
