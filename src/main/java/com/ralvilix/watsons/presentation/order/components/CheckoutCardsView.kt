/*
 * A vertical card list whose adapter is injected through Koin with the view itself as parameter,
 * so the adapter can report taps back through onItemSelected. build must run before any card is
 * selected, because it sets the lateinit callback that onItemSelected forwards to; build also
 * picks the row layout and the selection mode, while submitList and clearSelection pass straight
 * to the adapter.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.order.adapters.CheckoutCardsAdapter

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CheckoutCardsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Card> {

    private val checkoutCardsAdapter by inject<CheckoutCardsAdapter> {
        parametersOf(this)
    }
    private lateinit var cardCallback: (Card) -> Unit

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        setHasFixedSize(false)
        // PREVENT_WHEN_EMPTY holds back restoring the saved scroll state until the adapter has
        // items.
        checkoutCardsAdapter.stateRestorationPolicy =
            Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        adapter = checkoutCardsAdapter
    }

    fun build(
        callback: (Card) -> Unit,
        layout: Int = R.layout.list_item_card_cvv,
        enableSelection: Boolean = false,
        block: (CheckoutCardsView.() -> Unit)? = null
    ) {
        // The default layout is left to the adapter, so only a different layout is pushed to it.
        if (layout != R.layout.list_item_card_cvv) {
            checkoutCardsAdapter.itemLayout = layout
        }

        block?.invoke(this)
        cardCallback = callback
        checkoutCardsAdapter.enableSelection(enableSelection)
    }

    fun submitList(items: List<Card>) {
        checkoutCardsAdapter.submitList(items)
    }

    override fun onItemSelected(item: Card) {
        cardCallback(item)
    }

    fun clearSelection() {
        checkoutCardsAdapter.clearSelection()
    }
}
