/*
 * Bag screen driven by BasketViewModel: onViewCreated wires the item list, coupon callbacks,
 * checkout button and quantity result listener, then observes the data and loads the bag. Every
 * basket emission rebinds the list, empty state, delivery, coupon and summary views. A quantity
 * change navigates to the selector with the product's stock and comes back as a fragment result
 * applied to the remembered product; checkout runs through an activity contract with the current
 * order.
 */
package com.ralvilix.watsons.presentation.order

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.watsons.R
import com.ralvilix.watsons.activity.CheckoutContract
import com.ralvilix.watsons.presentation.common.components.ProductQuantitySelector
import com.ralvilix.watsons.presentation.config.viewmodel.ConfigViewModel
import com.ralvilix.watsons.presentation.order.components.BasketItemActions
import com.ralvilix.watsons.presentation.order.components.CouponView
import com.ralvilix.watsons.presentation.order.components.OrderDeliveryView
import com.ralvilix.watsons.presentation.order.components.OrderSummaryView
import com.ralvilix.watsons.presentation.order.viewmodel.BasketViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The bag tab: its items with quantity, remove and move-to-wishlist actions, the coupon, the free
 * delivery progress and totals, and the way into checkout.
 */
class BasketFragment : BaseFragment(R.layout.fragment_basket), BasketItemActions {

    private val basketViewModel: BasketViewModel by viewModel()
    /**
     * Shared with the activity, so this screen observes the activity's configuration instance.
     */
    private val configViewModel: ConfigViewModel by sharedViewModel()
    /**
     * Receives this fragment, which implements BasketItemActions, so row actions reach remove,
     * changeQuantity and moveToWishList below.
     */
    private val basketItemAdapter: BasketItemAdapter by inject { parametersOf(this) }

    /**
     * The bag is loaded again when checkout ends, whether or not an order was placed.
     */
    private val checkout = registerForActivityResult(CheckoutContract()) {
        basketViewModel.getBasket()
    }

    /**
     * The product whose quantity is being chosen in the quantity selector.
     */
    private var quantityProduct: Product? = null

    /**
     * Used until the configuration arrives.
     */
    private var loyaltyBurnRatio = 100.0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvBasketItems).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = basketItemAdapter
        }
        view.findViewById<CouponView>(R.id.couponView).enableCouponCallback(object : CouponView.Callback {
            override fun apply(couponCode: String) = basketViewModel.applyCoupon(couponCode)

            override fun remove(couponCode: String) = basketViewModel.removeCoupon(couponCode)
        })
        view.findViewById<View>(R.id.btnCheckout).setOnClickListener {
            // Does nothing while the view model holds no order.
            basketViewModel.order?.let { checkout.launch(it) }
        }
        // Tied to the view lifecycle; a result is ignored when changeQuantity remembered no
        // product.
        parentFragmentManager.setFragmentResultListener(
            ProductQuantitySelector.QUANTITY_REQUEST,
            viewLifecycleOwner
        ) { _, bundle ->
            quantityProduct?.let {
                // A bundle without the quantity key gives 0, the default of getInt.
                basketViewModel.updateItemQuantity(it, bundle.getInt(ProductQuantitySelector.QUANTITY_RESULT))
            }
        }
        subscribeData()
        // Runs on every view creation, so coming back to the screen reloads the bag.
        basketViewModel.getBasket()
    }

    private fun subscribeData() {
        configViewModel.configuration.observe(viewLifecycleOwner) {
            // A summary already shown keeps the old ratio until the basket emits again; before any
            // configuration the default of 100.0 applies.
            loyaltyBurnRatio = it.loyaltyBurnRatio
        }
        basketViewModel.basket.observe(viewLifecycleOwner, ::bindBasket)
        basketViewModel.coupon.observe(viewLifecycleOwner) {
            // Uses the applied coupons of the last basket, or an empty list when none has loaded
            // yet.
            requireView().findViewById<CouponView>(R.id.couponView)
                .setCoupon(basketViewModel.basket.value?.appliedCoupons.orEmpty(), it)
        }
    }

    private fun bindBasket(order: Order) = with(requireView()) {
        basketItemAdapter.submitList(order.productList)
        // Both flags come from the same emptiness test, so exactly one of the empty message and
        // the content is visible.
        findViewById<View>(R.id.tvEmptyBag).isVisible = order.productList.isEmpty()
        findViewById<View>(R.id.basketContent).isVisible = order.productList.isNotEmpty()
        findViewById<OrderDeliveryView>(R.id.orderDeliveryView).bindData(order)
        findViewById<CouponView>(R.id.couponView).setCoupon(order.appliedCoupons)
        findViewById<OrderSummaryView>(R.id.orderSummaryView).bindData(order, loyaltyBurnRatio)
    }

    override fun remove(product: Product) = basketViewModel.removeFromBasket(product)

    override fun changeQuantity(product: Product) {
        // Remembered so the fragment result can be matched to this product; a later call replaces
        // it, and the selector only receives the stock.
        quantityProduct = product
        findNavController().navigate(BasketFragmentDirections.actionBasketToQuantitySelector(product.getStock()))
    }

    override fun moveToWishList(product: Product) = basketViewModel.moveToWishlist(product)
}
