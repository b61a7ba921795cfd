/*
 * Shows one home-screen slot as a horizontally scrolling list of assets and reports both taps and
 * the asset currently in view. The injected adapter receives this view as its click listener, so a
 * tap goes from the adapter to onItemSelected and then out through the callback stored by
 * bindData. bindData must run before any tap, because it sets that callback. It also submits the
 * slot's assets and, if a visibility callback is given, hands this view to it. Visibility reports
 * from the base class arrive at onPositionVisible, which maps the position to an asset and
 * publishes it through the visible-item flows.
 */
package com.ralvilix.watsons.presentation.home.components

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.domain.home.model.SlotType
import com.ralvilix.core.domain.home.model.SlotView
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.core.utils.MarginItemDecoration
import com.ralvilix.watsons.R
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class HorizontalAssetView @JvmOverloads constructor(
    context: Context,
    val slot: SlotType,
    attrs: AttributeSet? = null,
    val layout: Int = R.layout.list_item_quick_links,
) : BaseRecylerView(context, attrs), SlotView, KoinComponent, ItemClickListener<Asset> {

    /**
     * The adapter is resolved lazily on first access, with this view as the parameter; that is how
     * it gets its click listener. The _visibleItem initializer below is that first access.
     */
    private val assetViewAdapter: HorizontalAssetViewAdapter by inject {
        parametersOf(this)
    }

    init {
        // The cast throws a ClassCastException unless the hosting context is itself a
        // LifecycleOwner.
        val lifecycleOwner = context as LifecycleOwner
        this.lifecycleOwner = lifecycleOwner
    }

    private val _visibleItem: MutableStateFlow<Asset?> =
        MutableStateFlow(assetViewAdapter.currentList.firstOrNull())

    constructor(context: Context, layout: Int, slot: SlotType) : this(context, slot, null, layout)

    private lateinit var assetCallback: (Asset, SlotType) -> Unit

    override val visibleAssetItem: StateFlow<Asset?>
        get() = _visibleItem

    override fun bindData(
        slot: Slot,
        assetCallback: (Asset, SlotType) -> Unit,
        visibleItemCallbackFun: ((SlotView) -> Unit)?,
    ) {
        // Setup runs on every bind; the margin decoration is added on the first one only.
        val layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A zero scroll duration and a 200 ms interval are passed to the base class setup along
        // with the horizontal layout manager.
        val durationScrollInMs = 0L
        val timeIntervalInMS = 200L
        initLayoutManager(layoutManager, durationScrollInMs, timeIntervalInMS)
        setHasFixedSize(true)
        assetViewAdapter.layoutId = layout
        assetViewAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = assetViewAdapter
        if (itemDecorationCount == 0) addItemDecoration(MarginItemDecoration())

        this.assetCallback = assetCallback
        assetViewAdapter.submitList(slot.assetList)
        // This view is handed to the caller, and the base class listener started, only when a
        // callback is given.
        visibleItemCallbackFun?.let {
            it(this)
            visibleItemListner()
        }
    }

    override val visibleItem: StateFlow<Asset?>
        get() = visibleAssetItem

    override fun onPositionVisible(position: Int) {
        super.onPositionVisible(position)
        Logger.d("viewed position RECEVIVED $position for ${slot}")
        // The position must lie within the submitted list, or the lookup throws. For example,
        // position 2 of a three-asset list publishes the third asset.
        _visibleItem.value = assetViewAdapter.currentList[position]
    }

    fun computeScrolledPosition() {
        computeVisibleItems()
    }

    /**
     * This throws if bindData has not yet set assetCallback.
     */
    override fun onItemSelected(item: Asset) {
        assetCallback(item, slot)
    }
}
