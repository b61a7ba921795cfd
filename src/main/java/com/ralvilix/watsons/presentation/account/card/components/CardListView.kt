/*
 * Wraps the saved-cards adapter in a vertical RecyclerView and relays the adapter's item clicks to
 * a callback. The adapter comes from Koin with this view as its parameter. build must run before
 * any click reaches onItemSelected, because cardCallback is lateinit and reading it while unset
 * throws.
 */
package com.ralvilix.watsons.presentation.account.card.components

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.card.adapters.SavedCardsAdapter
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CardListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent, ItemClickListener<Card> {

    private lateinit var cardCallback: ((item: Card) -> Unit)

    private val listAdapter: SavedCardsAdapter by inject { parametersOf(this) }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        setHasFixedSize(false)
        // Holds back restoring the scroll state until the list has items, so a restore that
        // happens before submitList is not lost.
        listAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = listAdapter
    }

    fun build(
        callback: ((item: Card) -> Unit),
        @LayoutRes layout: Int = R.layout.list_item_card,
        block: (CardListView.() -> Unit)? = null
    ) {
        // Only a non-default layout is pushed to the adapter. It must be set before rows are
        // created to take effect.
        if (layout != R.layout.list_item_card) listAdapter.itemLayout = layout
        cardCallback = callback
        block?.invoke(this)
    }

    fun submitList(list: List<Card>) {
        listAdapter.submitList(list)
    }

    override fun onItemSelected(item: Card) {
        cardCallback.invoke(item)
    }
}
