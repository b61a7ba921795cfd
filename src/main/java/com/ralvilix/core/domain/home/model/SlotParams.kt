/*
 * Each slot type supplies a layout resource and a factory for its SlotView.
 */
package com.ralvilix.core.domain.home.model

import android.content.Context
import androidx.annotation.LayoutRes

interface SlotParams {
    @get:LayoutRes
    val assetLayoutRes: Int

    fun getSlotView(context: Context): SlotView
}
