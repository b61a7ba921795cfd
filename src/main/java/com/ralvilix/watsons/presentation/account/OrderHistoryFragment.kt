/*
 * Order history screen with back button and title: it fills an OrderListView from the order flow
 * of OrderViewModel and, when an order is tapped, navigates to the detail destination with the
 * order packed by OrderDetailFragmentArgs.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.order.components.OrderListView
import com.ralvilix.watsons.presentation.order.viewmodel.OrderViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The customer's orders, page by page; an order opens its detail screen.
 */
class OrderHistoryFragment : FragmentWithAppBar(R.layout.fragment_order_history) {

    private val orderViewModel: OrderViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        setAppBarTitle(resources.getString(R.string.order_history))
        val orderListView = view.findViewById<OrderListView>(R.id.orderListView)
        orderListView.build(::openOrderDetail)
        // Collection runs in the view lifecycle's scope, so it ends when the view is destroyed and
        // starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            orderViewModel.getOrders(getString(R.string.locale)).collectLatest {
                orderListView.submitList(it)
            }
        }
    }

    /**
     * The bundle must match what OrderDetailFragmentArgs.fromBundle reads, which rejects a missing
     * or null order.
     */
    private fun openOrderDetail(order: Order) {
        findNavController().navigate(
            R.id.action_orderHistoryFragment_to_orderDetailFragment,
            OrderDetailFragmentArgs(order).toBundle()
        )
    }
}
