/*
 * Sends a DELETE request to the customer "/auth" sub-endpoint, reusing CustomerAPI for everything
 * except the path and the HTTP method.
 */
package com.ralvilix.digital.core.api.shop.customer.auth

import android.content.Context

import com.ralvilix.digital.core.api.shop.customer.CustomerAPI
import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse

class DeleteTokenAPI(c: Context):CustomerAPI(c) {
    override fun getSubApiName() = "/auth"

    override fun getRequestMethod() = "DELETE"

    override fun onResult(item: Any?) {
        if(item is CustomerDetailsResponse){

        }
    }

}
