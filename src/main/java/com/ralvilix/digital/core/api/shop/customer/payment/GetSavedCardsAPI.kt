/*
 * Fetches a customer's payment instruments with a GET on the payment_instruments path, reads the
 * reply as a CardListResponse and turns it into Card objects for subclasses.
 * onWebServiceLoadedListener takes each reply and sends faults to invalidCardDetails,
 * noDefaultAddress or onError. It passes a reply with no fault to onResult. onResult then calls
 * onFetch once with the converted list, which is empty when no data came back.
 */
package com.ralvilix.digital.core.api.shop.customer.payment

import android.content.Context
import com.ralvilix.digital.core.api.shop.customer.GetCustomerAPI
import com.ralvilix.digital.core.model.FaultType
import com.ralvilix.digital.core.model.customer.Card

/*
 * Gets the card details of the payment instruments assigned to a customer profile.
 */

abstract class GetSavedCardsAPI(c: Context, customerId: String) : GetCustomerAPI(c, customerId) {

    open fun invalidCardDetails() {

    }

    open fun noDefaultAddress() {

    }

    override fun getRequestMethod(): String = "GET"

    override fun getReturnDataType(): Class<Any> = CardListResponse::class.java as Class<Any>

    override fun getSubApiDetail(): String = "/payment_instruments"


    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is CardListResponse) {
            val response = anObject
            if (response.fault != null) {
                // A HookStatusException with status code CUSTOMER goes to noDefaultAddress, and
                // any other status code goes to invalidCardDetails.
                if ((response.fault.type == FaultType.HookStatusException)) {
                    val statusCode = response.fault.arguments!!.statusCode
                    if (statusCode == "CUSTOMER") {
                        noDefaultAddress()
                    } else {
                        invalidCardDetails()
                    }
                } else {
                    onError(response.fault)
                }
            } else {
                onResult(anObject)
            }
        } else if (anObject is com.ralvilix.digital.core.model.Error) {
            onError(anObject.message)
        } else
            onError("Response not found! $anObject")


    }


    override fun onResult(item: Any?) {
        if (item is CardListResponse) {
            val list = ArrayList<Card>()
            val response = item

            // Null or empty data still reaches onFetch as an empty list, so subclasses always get
            // a callback for a CardListResponse.
            if (response.data == null || response.data!!.isEmpty()) {
                onFetch(ArrayList())
            } else {
                for (r in response.data)
                    list.add(Card(r))
                onFetch(list)
            }
        }
    }

    abstract fun onFetch(list: ArrayList<Card>)


}
