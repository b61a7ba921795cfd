/*
 * Applies a coupon code to a basket by POSTing {"code": ...} to baskets/<basketID>/coupons. Faults
 * about a missing or invalid coupon are reported here by their message alone. Every other outcome,
 * including success and all other faults, is handed on to BasketAPI's handling.
 */
package com.ralvilix.digital.core.api.shop.basket

import android.content.Context

import com.ralvilix.digital.core.model.FaultType

import org.json.JSONObject

abstract class ApplyDiscountAPI : BasketAPI {

    private var basketID: String = ""
    private var discountCode: String = ""

    constructor(_context: Context, basketID: String, discountCode: String) : super(_context) {
        this.basketID = basketID
        this.discountCode = discountCode
    }

    override fun getBasketID(): String = "/" + this.basketID

    override fun getAPISubType(): String = "/coupons"

    override fun getRequestMethod(): String = "POST"

    override fun getRequestBodyString(): String {
        val jsonBody = JSONObject()
        jsonBody.put("code", discountCode)
        return jsonBody.toString()
    }

    /**
     * Both coupon faults end in onError with the fault message, the same call BasketAPI's last
     * fault branch makes, so they never reach the branches that clear the cached basket. The !!
     * throws if such a fault carries no message.
     */
    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is BasketResponse) {
            if (anObject.fault != null) {
                if (anObject.fault?.type == FaultType.MissingCouponCodeException) {
                    onError(anObject.fault?.message!!)
                } else if (anObject.fault?.type == FaultType.InvalidCouponCodeException) {
                    onError(anObject.fault?.message!!)
                } else {
                    super.onWebServiceLoadedListener(anObject)
                }
            } else {
                super.onWebServiceLoadedListener(anObject)
            }
        } else {
            super.onWebServiceLoadedListener(anObject)
        }
    }
}
