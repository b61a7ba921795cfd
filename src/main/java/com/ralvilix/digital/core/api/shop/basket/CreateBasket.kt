/*
 * Response model for basket creation, holding either the new basket id or a fault.
 */
package com.ralvilix.digital.core.api.shop.basket

import com.ralvilix.digital.core.model.Fault
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CreateBasket(
    @SerializedName("basket_id") val basket_id: String?,
    @SerializedName("fault") val fault: Fault?
): Serializable
