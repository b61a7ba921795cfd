/*
 * Asks for the payment methods that apply to a basket. getReturnDataType names PayMethods as the
 * target type for the reply, and onWebServiceLoadedListener sorts the parsed object. A fault goes
 * to onError. A payment_method_result that has a method list goes to onResult. Any other object,
 * including null, becomes an error message.
 */
package com.ralvilix.digital.core.api.shop.basket.payment

import android.content.Context

import com.ralvilix.digital.core.api.shop.basket.BasketAPI
import com.ralvilix.digital.core.model.Fault
import com.ralvilix.digital.core.model.FaultType
import com.google.gson.annotations.SerializedName

import java.io.Serializable

abstract class GetPaymentMethodsAPI(
    _context: Context,
    private var basket_id: String
) : BasketAPI(_context) {

    @Suppress("UNCHECKED_CAST")
    override fun getReturnDataType(): Class<Any> {
        // The unchecked cast makes the PayMethods class fit the Class<Any> return type.
        return PayMethods::class.java as Class<Any>
    }


    override fun onSuccess() {
        TODO("not implemented")
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is PayMethods) {
            if (anObject.fault != null) {
                // Internal server errors are replaced by a generic message, and every other fault
                // is passed on unchanged.
                if (anObject.fault.type == FaultType.InternalServerErrorException)
                    onError("Something went wrong. Try again later.")
                else
                    onError(anObject.fault)
            } else if (anObject.type.equals("payment_method_result") && anObject.applicable_payment_methods != null) {
                // An empty list still counts as a result, since only a null list is rejected.
                onResult(anObject)
            } else
                onError("Check API")

        } else {
            // A null object also ends here, so the message reads "Response not found! null".
            onError("Response not found! " + anObject)
        }
    }


    override fun getAPISubType(): String {
        return "/payment_methods"
    }

    override fun getBasketID(): String {
        return "/$basket_id"
    }

    /**
     * fault and type are nullable, so one class can hold either an error reply or a normal result.
     */
    data class PayMethods(
        @SerializedName("fault")
        val fault: Fault?,
        @SerializedName("_type")
        val type: String?,
        @SerializedName("applicable_payment_methods")
        val applicable_payment_methods: ArrayList<ApplicableMethods> = arrayListOf()
    ):Serializable

    data class ApplicableMethods(
        @SerializedName("id")
        val id: String?,
        @SerializedName("name")
        val name: String?
    ):Serializable
}
