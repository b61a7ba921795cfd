/*
 * Builds the shop screen's tab strip with a categories tab followed by a brands tab, and switches
 * off the back button of the ShopFragment that hosts it.
 */
package com.ralvilix.watsons.presentation.shop

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.TabbedFragmentView
import com.ralvilix.watsons.presentation.common.model.TabFragment

/**
 * Fragment to hold brands and categories tabs
 */
class ShopTabsContainerFragment : BaseFragment(R.layout.fragment_shop_tabs) {

    /**
     * The cast chain below requires this fragment to sit directly in a NavHostFragment whose
     * parent is a ShopFragment; any other hosting throws ClassCastException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ((parentFragment as NavHostFragment).requireParentFragment() as ShopFragment).enableBackButton(false)

        val tabs = listOf(
            TabFragment(
                getString(R.string.categories),
                CategoryFragment()
            ),
            TabFragment(getString(R.string.brands), BrandFragment())
        )

        view.findViewById<TabbedFragmentView>(R.id.tabbedFragmentView).build(this, tabs)
    }

}
