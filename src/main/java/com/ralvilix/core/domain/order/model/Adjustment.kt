/*
 * Serializable value pairing a text message with a Double amount.
 */
package com.ralvilix.core.domain.order.model

import java.io.Serializable

data class Adjustment(
    val message:String,
    val amount:Double
):Serializable
