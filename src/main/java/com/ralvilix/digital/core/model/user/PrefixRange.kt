/*
 * Inclusive start and end of a card number prefix; both are 0 by default.
 */
package com.ralvilix.digital.core.model.user

data class PrefixRange(
    var start: Long = 0,
    var end: Long = 0
)
