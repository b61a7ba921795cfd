/*
 * Converts a loyalty user response into the domain Loyalty, turning the points text into a whole
 * number and replacing a missing barcode URL with an empty string.
 */
package com.ralvilix.core.data.loyalty.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.loyalty.model.Loyalty
import com.ralvilix.digital.core.util.extension.safeGet

class LoyaltyMapper : ModelMapper<LoyaltyUserResponse, Loyalty> {
    override fun map(responseModel: LoyaltyUserResponse): Loyalty {
        return Loyalty(
            points = mapLoyaltyPoints(responseModel.points),
            barcodeUrl = responseModel.barcodeUrl.orEmpty(),
            cardNumber = responseModel.externalId.safeGet(),
            mobile = responseModel.mobile
        )
    }
}

/**
 * Tries integer parsing first, then decimal truncated toward zero, else 0: "120" gives 120,
 * "120.9" gives 120, "n/a" gives 0.
 */
fun mapLoyaltyPoints(points: String): Long =
    points.toLongOrNull() ?: points.toDoubleOrNull()?.toLong() ?: 0L
