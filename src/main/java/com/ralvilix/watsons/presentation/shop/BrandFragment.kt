/*
 * Shows brands from a view model shared with the activity in a BrandView, and opens a product list
 * for the brand the user taps. The view gets its click callback before the observer starts pushing
 * lists into it.
 */
package com.ralvilix.watsons.presentation.shop

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.brand.model.Brand
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.components.BrandView
import com.ralvilix.watsons.presentation.shop.viewmodel.BrandViewModel
import com.ralvilix.watsons.utilities.openPLP
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BrandFragment : BaseFragment(R.layout.fragment_brand) {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of that activity
     * see the same brand data.
     */
    private val brandViewModel: BrandViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before subscribeData, so the BrandView has its selection callback before any list
        // reaches it.
        initBrandView()
        subscribeData()
    }

    private fun initBrandView() {
        requireView().findViewById<BrandView>(R.id.brandView).run {
            build(::onBrandSelected)
        }
    }

    private fun subscribeData() {
        // Observing with viewLifecycleOwner delivers updates only while the view exists, so
        // requireView inside the callback finds a live view.
        brandViewModel.brands.observe(viewLifecycleOwner) {
            requireView().findViewById<BrandView>(R.id.brandView).submitList(it)
        }
    }

    private fun onBrandSelected(selectedItem: Brand) {
        // A tab of ShopTabsContainerFragment: the list opens through ShopFragment's controller.
        requireParentFragment().requireParentFragment().requireParentFragment().findNavController().openPLP(
            selectedItem.brandName,
            brandId = selectedItem.brandId
        )
    }
}
