/*
 * Mutable data class holding maintenance, force-update and loyalty flags plus a coupon string.
 */
package com.ralvilix.digital.core.model.user

data class Config(
    var maintenance: Boolean,
    var force_update: Boolean,
    var coupon: String,
    var loyalty: Boolean
)
