/*
 * Views bind a Slot, report asset clicks with their SlotType, and expose visible assets as flows.
 */
package com.ralvilix.core.domain.home.model

import kotlinx.coroutines.flow.StateFlow

interface SlotView {
    val visibleItem: StateFlow<Asset?>?
    fun bindData(slot: Slot, assetCallback: (Asset, SlotType) -> Unit, visibleItemCallbackFun: ((SlotView) -> Unit)? = null)

    val visibleAssetItem: StateFlow<Asset?>?
}
