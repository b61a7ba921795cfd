/*
 * Changes a customer's password by sending the current and new passwords to the customer's
 * password endpoint, and parses the reply as a FaultResponse. A FaultResponse with a status
 * message calls onUpdateFailed, and a null reply calls onSuccess. An Error or any other type goes
 * to onError.
 */
package com.ralvilix.digital.core.api.shop.customer

import android.content.Context

import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.FaultResponse

import org.json.JSONObject

abstract class UpdatePasswordAPI (_context: Context, private val customerId: String, private val existing: String, private val newPassword: String): CustomerAPI(_context) {

    override fun getSubApiName(): String {
        return "/"+customerId+"/password"
    }
    override fun getRequestMethod(): String {
        return "POST"
    }
    override fun getReturnDataType(): Class<*> {
        return FaultResponse::class.java
    }
    /**
     * The request goes out as POST, while this parameter names PUT as the method.
     */
    override fun getExtraParams(): String {
        return "&method=PUT"
    }
    override fun getRequestBodyString(): String{
        val json = JSONObject()
        json.put("current_password", existing)
        json.put("password", newPassword)
        return json.toString()
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        when (anObject) {
            is FaultResponse -> onResult(anObject)
            is Error -> onError(anObject.message)
            null ->onSuccess()
            else -> onError("LoyaltyDetails not found! "+anObject)
        }
    }
    override fun onResult(item: Any?) {
        val dr = item as FaultResponse
        // A FaultResponse without a status message triggers neither onUpdateFailed nor onSuccess.
        dr.fault?.arguments?.statusMessage?.let {
            onUpdateFailed(dr.fault!!.arguments!!.statusMessage)
        }
    }

    abstract fun onUpdateFailed(message: String)

    abstract fun onSuccess()
}
