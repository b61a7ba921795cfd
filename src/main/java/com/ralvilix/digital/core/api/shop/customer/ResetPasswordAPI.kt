/*
 * Requests a password reset by email and parses the reply as a FaultResponse. A reply with a fault
 * status message calls onFailure with that message. Every other reply, including null or an
 * unexpected type, calls onSuccess.
 */
package com.ralvilix.digital.core.api.shop.customer

import android.content.Context

import com.ralvilix.digital.core.model.FaultResponse

import org.json.JSONObject

abstract class ResetPasswordAPI (c: Context, val email: String): CustomerAPI(c) {

    override fun getSubApiName(): String {
        return "/password_reset"
    }

    override fun getReturnDataType(): Class<*> {
        return FaultResponse::class.java
    }

    override fun getRequestBodyString(): String{
        val json = JSONObject()
        // Identifies the customer by email rather than by id.
        json.put("type", "email")
        json.put("identification", email)
        return json.toString()
    }

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is FaultResponse && anObject.fault?.arguments?.statusMessage!=null) {
            onFailure(anObject.fault!!.arguments!!.statusMessage)
            return
        }
        onSuccess()
    }
    abstract fun onFailure(message: String)

    abstract fun onSuccess()

    override fun onResult(item: Any?) {
        TODO("not implemented")
    }
}
