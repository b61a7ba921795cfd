/*
 * Coupon code with a success flag, where message and error may be null; unlike its siblings, it is
 * not Serializable.
 */
package com.ralvilix.core.domain.order.model

data class Coupon(
    val code: String,
    val isSuccess: Boolean,
    val message:String?,
    val error: String?
)
