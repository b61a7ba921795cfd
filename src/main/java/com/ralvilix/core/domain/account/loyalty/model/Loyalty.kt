/*
 * Serializable loyalty card snapshot, plus a helper that turns an order subtotal into earned
 * points.
 */
package com.ralvilix.core.domain.account.loyalty.model

import java.io.Serializable
import kotlin.ranges.coerceAtLeast

data class Loyalty (
    val points: Long,
    val barcodeUrl: String,
    val cardNumber: String,
    val mobile: String
) : Serializable

/**
 * Subtotal is floored at zero, multiplied by the ratio, then truncated: 25.9 at 2.0 gives 51, and
 * -5.0 gives 0.
 */
fun getEarnedPoints(
    subTotal: Double,
    earnRatio: Double
): Long {
    // Negative subtotals earn nothing
    return (0.0.coerceAtLeast(subTotal) * earnRatio).toLong()
}
