/*
 * Base for customer-endpoint requests. It reads the cached token, POSTs to "customers" plus an
 * optional suffix, and parses the reply as CustomerDetailsResponse. A successful reply is cached
 * as the current user. If the reply has an auth_type, a basket ID is cached and the earlier cached
 * user was a guest, the guest basket is carried over before onResult fires. That carry-over runs
 * MergeGuestBasket and then GetBasketID, and it ends in onMergeDone either at once or after the
 * reference basket is created.
 */
package com.ralvilix.digital.core.api.shop.customer

import android.content.Context
import android.os.AsyncTask

import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.api.shop.basket.BasketAPI
import com.ralvilix.digital.core.api.shop.basket.CreateBasketAPI
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.FaultResponse
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.HTTPRequest

import org.json.JSONException
import org.json.JSONObject

abstract class CustomerAPI(private val _context: Context) : ShopApi(_context) {

    override fun getToken(): String? {
        val dataCaching = DataCaching(_context)
        return dataCaching.getToken()
    }

    override fun getAPIName(): String {
        // With the default empty suffix the name is just "customers"; subclasses override
        // getSubApiName to append to it.
        return "customers" + getSubApiName()
    }

    open fun getSubApiName(): String = ""

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is CustomerDetailsResponse) {
            if (anObject.fault != null) {
                onError(anObject.fault)
            } else {
                // The basket ID and the previous user are read before setUser replaces the cached
                // user, so the guest's data is still available for the merge below.
                val basketID = DataCaching(context).getBasketID()
                val guest = DataCaching(context).getUser()
                DataCaching(context).setUser(anObject, HTTPRequest.token)
                // A guest who just signed in keeps the basket built while browsing as guest
                if (anObject.auth_type != null && basketID != null) {
                    if (guest != null && guest.auth_type == GUEST_USER) {
                        // onResult is deferred here; the chain ends in onMergeDone, which reports
                        // the newly cached user.
                        MergeGuestBasket(_context, guest.customer_id, basketID).execute()
                    } else {
                        onResult(anObject)
                    }
                } else {
                    onResult(anObject)
                }
            }

        } else if (anObject is Error)
            onError(anObject.message)
        else
            onError("Response not found! $anObject")
    }

    private inner class MergeGuestBasket(private val context: Context, private val guestId: String, private val guestBasketId: String) : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg params: Void): Void? {
            return null
        }

        /**
         * The background step does no work, so the task only serves to start GetBasketID from the
         * main thread's post-execute step.
         */
        override fun onPostExecute(result: Void?) {
            GetBasketID(context).execute()
            super.onPostExecute(result)
        }

        private inner class GetBasketID(context: Context) : CreateBasketAPI(context) {
            override fun onBasketID(basketID: String) {
                // If the basket returned for the signed-in customer is the guest basket, there is
                // nothing to merge. Otherwise the new basket is deleted and a basket is created
                // from the guest's customer and basket IDs, and both requests are started without
                // waiting on each other.
                if (basketID == guestBasketId) {
                    this@CustomerAPI.onMergeDone()
                } else {
                    DeleteBasketAPI(context, basketID).execute()
                    CreateBasketFromReferenceAPI(context, guestId, guestBasketId).execute()
                }
            }

        }

    }

    private fun onMergeDone() {
        // Reports whatever user DataCaching now holds, which is the one stored from the sign-in
        // response.
        onResult(DataCaching(context).getUser())
    }

    private inner class DeleteBasketAPI(_context: Context, private val basketID: String) : BasketAPI(_context) {

        override fun getBasketID(): String {
            return "/$basketID"
        }

        override fun getRequestMethod(): String {
            return "DELETE"
        }

        @Suppress("UNCHECKED_CAST")
        override fun getReturnDataType(): Class<Any> {
            return FaultResponse::class.java as Class<Any>
        }

        override fun onSuccess() {

        }

        override fun onError(message: String) {

        }
    }

    /**
     * POSTs with getBasketID "/reference" and a JSON body such as {"customer_id": guest id,
     * "basket_id": guest basket id}; its onSuccess completes the merge.
     */
    private inner class CreateBasketFromReferenceAPI(_context: Context, private val guestID: String, private val guestBasketID: String) : BasketAPI(_context) {

        override fun getBasketID(): String {
            return "/reference"
        }

        @Throws(JSONException::class)
        override fun getRequestBodyString(): String {
            val body = JSONObject()
            body.put("customer_id", guestID)
            body.put("basket_id", guestBasketID)
            return body.toString()
        }


        override fun getRequestMethod(): String {
            return "POST"
        }

        override fun onSuccess() {
            this@CustomerAPI.onMergeDone()
        }
    }

    override fun getRequestMethod(): String {
        return "POST"
    }

    override fun getReturnDataType(): Class<*> {
        return CustomerDetailsResponse::class.java
    }

    companion object {
        /**
         * Values compared against a user's auth_type.
         */
        const val REGISTERED_USER = "registered"
        const val GUEST_USER = "guest"
    }

}
