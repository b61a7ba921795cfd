/*
 * Product detail request that only changes its query string, asking for prices, options and
 * promotions to be expanded.
 */
package com.ralvilix.digital.core.api.shop.product

import android.content.Context


abstract class ProductOptionsAPI(context: Context) : ProductDetailApi(context) {
    override fun getAPIParams(): String {
        return "expand=prices,options,promotions"
    }
}
