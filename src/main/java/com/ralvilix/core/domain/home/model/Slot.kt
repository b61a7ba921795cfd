/*
 * Groups assets of one SlotType; visiblePosition is mutable and starts empty.
 */
package com.ralvilix.core.domain.home.model

data class Slot(
    val id: String,
    val slotType: SlotType,
    val assetList: List<Asset>,
    val title: String? = null,
    var visiblePosition: List<Int> = arrayListOf(),
)
