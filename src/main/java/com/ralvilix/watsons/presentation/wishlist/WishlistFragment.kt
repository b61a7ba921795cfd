/*
 * Connects the wishlist screen to WishlistViewModel. One LiveData drives the product list and the
 * empty-list message. A second LiveData carries a text that is shown once in a Snackbar and then
 * reset. The fragment is itself the click listener given to the adapter, and it handles each click
 * according to the product's click type.
 */
package com.ralvilix.watsons.presentation.wishlist

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductClickType
import com.ralvilix.core.utils.ItemClickListener
import com.ralvilix.watsons.R
import com.ralvilix.watsons.fragment.MainFragment
import com.ralvilix.watsons.presentation.wishlist.viewmodel.WishlistViewModel
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The wishlist tab: lists the wishlist's products, removes them, moves them to the bag and opens
 * their product page.
 */
class WishlistFragment : BaseFragment(R.layout.fragment_wishlist), ItemClickListener<Product> {

    private val wishlistViewModel: WishlistViewModel by viewModel()
    /**
     * The adapter is obtained through Koin, with this fragment, which implements
     * ItemClickListener<Product>, passed as its parameter.
     */
    private val wishlistItemAdapter: WishlistItemAdapter by inject { parametersOf(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvWishlist).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = wishlistItemAdapter
        }
        subscribeData()
        // The load runs in the view lifecycle's scope, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { wishlistViewModel.getWishlist() }
    }

    private fun subscribeData() {
        wishlistViewModel.wishlist.observe(viewLifecycleOwner) {
            wishlistItemAdapter.submitList(it.products)
            // The empty-list message is updated on every emission, so it appears when the last
            // product is removed.
            requireView().findViewById<View>(R.id.tvEmptyWishlist).isVisible = it.products.isEmpty()
        }
        wishlistViewModel.productMovedToBasket.observe(viewLifecycleOwner) {
            // An empty name means nothing was moved since the last reset.
            if (it.isNotEmpty()) {
                Snackbar.make(requireView(), it, Snackbar.LENGTH_SHORT).show()
                // Resetting after showing stops the Snackbar from appearing again when the
                // observer receives the value again, for example after the view is recreated.
                wishlistViewModel.resetAddedItem()
            }
        }
    }

    override fun onItemSelected(item: Product) {
        // A Remove click removes the product and a MoveToWishlist click calls moveToBasket. Any
        // other click opens the product page, or does nothing if the grandparent fragment is not a
        // MainFragment.
        when (item.productClickType) {
            ProductClickType.Remove -> wishlistViewModel.removeFromWishlist(item)
            ProductClickType.MoveToWishlist -> wishlistViewModel.moveToBasket(item)
            // Opened through MainFragment, which hosts the tabs' nav host.
            else -> (parentFragment?.parentFragment as? MainFragment)?.openPDP(item)
        }
    }
}
