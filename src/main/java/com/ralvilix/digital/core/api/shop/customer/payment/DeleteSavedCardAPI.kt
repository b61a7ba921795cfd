/*
 * Deletes one payment instrument by adding its paymentId to the payment_instruments path and
 * sending DELETE. The reply is read as a plain object and passed straight to onResult, skipping
 * the fault handling in GetSavedCardsAPI.
 */
package com.ralvilix.digital.core.api.shop.customer.payment

import android.content.Context
import com.ralvilix.digital.core.model.customer.Card

/*
 * Delete a certain payment instrument for a customer
 */

abstract class DeleteSavedCardAPI(c: Context, customerId: String, private val paymentId: String) : GetSavedCardsAPI(c, customerId) {


    override fun getReturnDataType(): Class<Any> {
        return Any::class.java
    }

    override fun getRequestMethod(): String = "DELETE"

    override fun getSubApiDetail(): String = "/payment_instruments/$paymentId"

    override fun onWebServiceLoadedListener(anObject: Any?) {
        onResult(anObject)
    }

    override fun onFetch(list: ArrayList<Card>) {
        TODO("not implemented")
    }


}
