/*
 * Sends a form-encoded POST that asks the server to pay for a basket, optionally with a tokenised
 * card, and sends the parsed ProceedPaymentResponse to one of the subclass callbacks. The request
 * body carries the Base64 basket id and the card flags. The extra parameters come from the cached
 * customer's loyalty card. onWebServiceLoadedListener checks the outcomes in a fixed order: a
 * success with an order, then a form action that has a card, then a flagged error, and finally a
 * generic error.
 */
package com.ralvilix.digital.core.api.storefront

import android.content.Context
import android.util.Base64
import android.util.Log
import com.ralvilix.digital.core.model.customer.Card
import com.ralvilix.digital.core.model.customer.Order
import com.ralvilix.digital.core.util.DataCaching
import java.net.HttpURLConnection

abstract class ProceedPaymentAPI(context: Context, private val basketId: String, private val cardDetails: Card?) : StoreFrontAPI(context) {

    override fun getExtraParams(): String {
        val customer = DataCaching(context).getUser()
        // The loyalty parameter is added only when the cached customer has a card; a card "123"
        // yields "&loyaltycard=123" followed by the promotion and jointoloyalty parameters.
        val loyaltyCard = if (customer?.c_loyaltyCard != null) "&loyaltycard=" + customer.c_loyaltyCard else ""
        return loyaltyCard + getLoyaltyPromotionParam() + "&jointoloyalty=false"
    }

    override fun getAdditionalProperties(conn: HttpURLConnection): HttpURLConnection {
        conn.setRequestProperty("x-requested-with", "XMLHttpRequest")
        return conn
    }

    override fun getRequestBodyString(): String {
        // Base64.DEFAULT ends its output with a newline, and trim drops it so that the newline
        // does not leak into the form value.
        var requestBody = "basketid=" + Base64.encodeToString(basketId.toByteArray(), Base64.DEFAULT).trim()

        // Every card parameter, including the scan-and-go flag, is added only when card details
        // were passed in.
        cardDetails?.let {
            if (it.id.isNotEmpty()) {
                requestBody += "&cctoken=" + it.id
            }
            // savecard is sent only when it is true, so its value is always "true".
            if (it.isSaveNewCard) {
                requestBody += "&savecard=" + it.isSaveNewCard
            }
            if(isScanAndGoReq) {
                requestBody += "&sngo=true"
            }
        }

        return requestBody
    }

    override fun onResult(item: Any?) {
        TODO("not implemented")
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if(anObject is ProceedPaymentResponse){

            // Only the exact status "success" counts as success; a success with no order goes to
            // onError.
            if(anObject.status == "success"){
                anObject.order?.let {
                    onSuccess(Order(it))
                } ?: kotlin.run {
                    onError("Success but no order")
                }
            } else {

                // A form action is checked before the error flag and needs a card, so a form
                // action that arrives without card details falls through to the error branches.
                if (anObject.formAction != null && cardDetails != null) {
                    onCyberSourceFormAction(anObject.formAction, anObject.data, cardDetails)
                }  else if(anObject.error == true) {
                    // Stock and quantity validation failures go to onPaymentError, which
                    // subclasses can override to show the message; every other error goes to
                    // onError.
                    if(anObject.errorCode == "validationerror_inventory" || anObject.errorCode == "validationerror_quantity") {
                        onPaymentError(anObject.errorMessage ?: "Oops! Someone snagged some of your items while you were shopping")
                    } else {
                        onError(anObject.errorMessage ?: "Missing error message")
                    }
                } else {
                    onError("No Form data or Card")
                }

            }
        } else {
            onError("Unknown response")
        }
    }

    abstract fun onSuccess(order: Order)

    abstract fun onCyberSourceFormAction(url: String, arguments: HashMap<String, String>, card: Card)

    /**
     * Logs the message and posts an error log under this API's tag.
     */
    override fun onError(message: String) {
        Log.e(TAG, message)
        postErrorLog(context, TAG)
    }

    /**
     * By default this only logs the message; subclasses that want to surface stock problems
     * override it.
     */
    open fun onPaymentError(errorMessage: String){
        Log.e(TAG, "onPaymentError: $errorMessage")
    }

    override fun getAPIType(): String {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun getAPIName(): String {
        return "MobileApp-ProceedPayment";
    }

    override fun getReturnDataType(): Class<*> {
        return ProceedPaymentResponse::class.java
    }

    override fun getContentType(): String {
        return "application/x-www-form-urlencoded"
    }

    override fun getRequestMethod(): String {
        return "POST"
    }


}

private const val TAG = "ProceedPaymentAPI"
