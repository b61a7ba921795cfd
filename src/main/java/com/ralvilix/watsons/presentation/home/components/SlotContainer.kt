/*
 * Wraps one slot view, under an optional title, in a vertical layout and forwards data binding to
 * that view. build must run before generateSlot, because generateSlot uses the view that build
 * stores.
 */
package com.ralvilix.watsons.presentation.home.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.domain.home.model.SlotType
import com.ralvilix.core.domain.home.model.SlotView
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R

class SlotContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        // Inflate your layout
        LayoutInflater.from(context).inflate(R.layout.slot_container, this)
        orientation = VERTICAL
    }

    private lateinit var _slotView: SlotView

    fun build(slotView: SlotView, title: String? = null) {
        title?.let {
            // The title view is shown only when a title is passed; otherwise its visibility stays
            // as the layout sets it.
            findViewById<TextView>(R.id.tvTitle).show()
            findViewById<TextView>(R.id.tvTitle).text = title
        }
        // The cast throws if the SlotView is not a View.
        addView(slotView as View)
        _slotView = slotView
    }

    fun generateSlot(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)? = null,
    ) {
        _slotView.bindData(slot, assetCallback, visibleItemCallbackFun)
    }

    fun getSlotView() {

    }
}
