/*
 * Adds one product line to an existing basket by POSTing to baskets/<basketID>/items. The body is
 * a one-element JSON array holding the product ID, the quantity and the chosen option pairs.
 * Subclasses supply the options by overriding getOptionValueMap, while response handling and
 * basket caching come from BasketAPI.
 */
package com.ralvilix.digital.core.api.shop.basket

import android.content.Context

import org.json.JSONArray
import org.json.JSONObject

abstract class AddToBasketAPI : BasketAPI {

    private var basketID: String = ""
    private var productID: String = ""
    var quantity: Int = 0

    constructor(_context: Context, basketID: String, productID: String, quantity: Int) : super(
        _context
    ) {
        this.basketID = basketID
        this.productID = productID
        this.quantity = quantity
    }

    /**
     * The leading slash lets getAPIName join the ID onto "baskets", e.g. ID "b1" gives
     * "baskets/b1/items".
     */
    override fun getBasketID(): String = "/" + this.basketID

    override fun getAPISubType(): String = "/items"

    override fun getRequestMethod(): String = "POST"

    override fun getRequestBodyString(): String {

        val jsonBody = JSONArray()
        val obj = JSONObject()
        obj.put("product_id", productID)
        obj.put("quantity", quantity)
        if (getOptions() != null) obj.put("option_items", getOptions())

        jsonBody.put(obj)
        return jsonBody.toString()
    }

    /**
     * Each map entry becomes one {option_id, option_value_id} object, and an empty map gives an
     * empty array.
     */
    private fun getOptions(): JSONArray {
        val optionValueMap = getOptionValueMap()
        val optionItems = JSONArray()
        for (key in optionValueMap.keys) {
            val option = JSONObject()
            option.put("option_id", key)
            option.put("option_value_id", optionValueMap[key])
            optionItems.put(option)
        }
        return optionItems
    }

    open fun getOptionValueMap(): HashMap<String, String> {
        return HashMap()
    }

}
