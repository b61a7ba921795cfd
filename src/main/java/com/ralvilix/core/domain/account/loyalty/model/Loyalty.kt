package com.ralvilix.core.domain.account.loyalty.model

import java.io.Serializable

/**
 * Serializable so it can be passed between screens as a whole.
 */
data class Loyalty (
    val points: Long,
    val barcodeUrl: String,
    val cardNumber: String,
    val mobile: String
) : Serializable
