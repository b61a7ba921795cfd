/*
 * Holds one home page item; slotPosition defaults to -1 when not given.
 */
package com.ralvilix.core.domain.home.model

data class Asset(
    val imageUrl: String?,
    val redirectLink: RedirectLink?,
    val subtitle: String?,
    val title: String?,
    val slotPosition: Int = -1,
)
