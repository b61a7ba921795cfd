/*
 * Lists Transactions in a vertical RecyclerView through a TransactionListAdapter resolved from
 * Koin's root scope, spaced by MarginItemDecoration. init attaches the adapter and decoration
 * once. build sets the item layout and selection mode, and submitList passes rows to the adapter.
 */
package com.ralvilix.watsons.presentation.account.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.account.loyalty.model.Transactions
import com.ralvilix.core.utils.MarginItemDecoration
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.adapters.TransactionListAdapter
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class TransactionListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), KoinComponent {

    private val rootScope = getKoin()._scopeRegistry.rootScope
    private val transactionListAdapter: TransactionListAdapter by lazy {
        rootScope.get(parameters = { parametersOf(this@TransactionListView) })
    }

    init {
        initViews()
    }

    private fun initViews() {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        setHasFixedSize(false)
        // Scroll-state restoration waits until the adapter has items, so a restore before
        // submitList doesn't lose the position.
        transactionListAdapter.stateRestorationPolicy =
            Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = transactionListAdapter
        // Added only in init, so repeated build calls don't stack margins.
        addItemDecoration(MarginItemDecoration())
    }

    /**
     * The layout replaces the adapter's own only when it differs from the list_item_transaction
     * default. enableSelection is applied after block, so the argument overrides selection changes
     * made in block, and omitting it turns selection off.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun build(
        @LayoutRes layout: Int = R.layout.list_item_transaction,
        enableSelection: Boolean = false,
        block: (TransactionListView.() -> Unit)? = null
    ) {
        if (layout != R.layout.list_item_transaction) transactionListAdapter.itemLayout = layout

        block?.invoke(this)
        transactionListAdapter.enableSelection(enableSelection)
    }

    fun submitList(stores: List<Transactions>) {
        transactionListAdapter.submitList(stores)
    }
}
