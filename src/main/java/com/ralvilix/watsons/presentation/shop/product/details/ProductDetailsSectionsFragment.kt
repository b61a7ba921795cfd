/*
 * Reads the title and product details from the navigation args and shows the details' sections in
 * an ExpandableDetailsView, with a back button in the app bar.
 */
package com.ralvilix.watsons.presentation.shop.product.details

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.shop.product.details.components.ExpandableDetailsView

/**
 * The product's detail sections, each expandable, under the title given by the product page.
 */
class ProductDetailsSectionsFragment : FragmentWithAppBar(R.layout.fragment_product_details_sections) {

    private val args: ProductDetailsSectionsFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableBackButton(true)
        // args is read lazily at this point. If either argument is missing or null, fromBundle
        // throws IllegalArgumentException here.
        setAppBarTitle(args.title)
        view.findViewById<ExpandableDetailsView>(R.id.expandableDetailsView)
            .submitList(args.productDetails.sections)
    }
}
