@file:JvmName("LoyaltyKt")

package com.ralvilix.core.domain.account.loyalty.model

import kotlin.ranges.coerceAtLeast

/**
 * Fractions are truncated toward zero: subtotal 99.9 at ratio 1.0 earns 99 points.
 */
fun getEarnedPoints(
    subTotal: Double,
    earnRatio: Double
): Long {
    // Negative subtotals earn nothing
    return (0.0.coerceAtLeast(subTotal) * earnRatio).toLong()
}
