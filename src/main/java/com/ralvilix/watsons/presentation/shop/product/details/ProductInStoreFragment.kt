/*
 * Shows the store locator screen for a single product, replacing the store fetch with a lookup by
 * the product and SKU ids received as navigation arguments.
 */
package com.ralvilix.watsons.presentation.shop.product.details

import androidx.navigation.fragment.navArgs
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.StoreLocatorFragment

class ProductInStoreFragment : StoreLocatorFragment(R.layout.fragment_store_locator) {
  /**
   * navArgs reads the fragment arguments lazily on first access and throws if they are missing.
   */
  private val args: ProductInStoreFragmentArgs by navArgs()

  override fun fetchStores() {
    storesViewModel.getProductStores(args.productId, args.skuId)
  }
}
