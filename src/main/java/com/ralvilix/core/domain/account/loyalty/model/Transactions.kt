/*
 * Serializable loyalty transaction row; points is held as text, and orderId has a default value.
 */
package com.ralvilix.core.domain.account.loyalty.model

import java.io.Serializable

data class Transactions(
    val date: String,
    val points: String,
    val amount: Double,
    val store: String,
    val orderId: String = "12345"
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and a copy starts
     * false.
     */
    var isSelected: Boolean = false
}
