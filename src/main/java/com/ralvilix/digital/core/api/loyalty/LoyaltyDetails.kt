/*
 * Holds the reply to a card lookup; fields are nullable because Gson may leave absent keys null,
 * so callers check cardNumber before use.
 */
package com.ralvilix.digital.core.api.loyalty

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoyaltyDetails(
	@SerializedName("loyaltyPoints") val loyaltyPoints: Long?,
	@SerializedName("mobile") val mobile: String? = "",
	@SerializedName("cardNumber") val cardNumber: String? = "",
	@SerializedName("storeTransaction") val storeTransaction: StoreTransaction? = null,
) : Serializable
