/*
 * RecyclerView of home slots with an adapter from Koin; bindSlots sets the adapter callbacks and
 * submits the list, and the first non-empty bind creates the visible-slot flow, calls
 * visibleItemListner and hands this view to visibleSlotCallback. Afterwards each position passed
 * to onPositionVisible updates that flow.
 */
package com.ralvilix.watsons.presentation.home.components

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.domain.home.model.SlotType
import com.ralvilix.core.domain.home.model.SlotView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Vertical list of the home slots; publishes the slot last reported visible.
 */
class SlotsGenerator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseRecylerView(context, attrs), KoinComponent {

    private val slotAdapter: SlotAdapter by inject()

    private var _visibleSlot: MutableStateFlow<Slot>? = null

    /**
     * Null until the first slots are bound.
     */
    val visibleSlot: StateFlow<Slot>?
        get() = _visibleSlot

    init {
        // Null when the context is not a LifecycleOwner.
        lifecycleOwner = context as? LifecycleOwner
        initLayoutManager(LinearLayoutManager(context))
        adapter = slotAdapter
    }

    fun bindSlots(
        slots: List<Slot>,
        assetCallback: (Asset, SlotType) -> Unit,
        visibleSlotCallback: (SlotsGenerator) -> Unit,
        visibleItemCallback: (SlotView) -> Unit
    ) {
        slotAdapter.build(assetCallback, visibleItemCallback)
        slotAdapter.submitList(slots)
        // Only the first non-empty list sets up the flow; later binds just rebuild callbacks and
        // resubmit, and empty lists leave the flow null.
        if (_visibleSlot == null && slots.isNotEmpty()) {
            _visibleSlot = MutableStateFlow(slots.first())
            visibleItemListner()
            visibleSlotCallback(this)
        }
    }

    override fun onPositionVisible(position: Int) {
        super.onPositionVisible(position)
        // Positions outside the current list are ignored; the StateFlow emits only when the slot
        // differs from its current value.
        slotAdapter.currentList.getOrNull(position)?.let { _visibleSlot?.value = it }
    }
}
