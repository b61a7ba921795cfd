/*
 * Shows root categories in a CategoryView. On a tap it logs the choice, then takes one of two
 * paths. A category without subcategories opens a product list through the enclosing
 * ShopFragment's controller. Otherwise it moves to the subcategory screen inside this fragment's
 * own navigation graph. The shop app bar's back button is switched off each time this view is
 * created.
 */
package com.ralvilix.watsons.presentation.shop

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.shop.components.CategoryView
import com.ralvilix.watsons.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.watsons.utilities.openPLP
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CategoryFragment : BaseFragment(R.layout.fragment_category) {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the category list outlives this
     * fragment's own instances.
     */
    private val categoryViewModel: CategoryViewModel by sharedViewModel()
    /**
     * Lazy because the parent chain exists only after attach; assumes this fragment is a tab of
     * ShopTabsContainerFragment in a NavHostFragment inside ShopFragment, or the casts throw.
     */
    private val shopFragment by lazy {
        ((requireParentFragment().parentFragment as NavHostFragment).requireParentFragment() as ShopFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (shopFragment as FragmentWithAppBar).enableBackButton(false)
        initCategoryView()
    }

    private fun initCategoryView() {
        requireView().findViewById<CategoryView>(R.id.categoryView).run {
            build(::onCategorySelected)
            // Registered after build, so the selection callback is in place before the first list
            // is submitted.
            categoryViewModel.categories.observe(viewLifecycleOwner) {
                submitList(it)
            }
        }
    }

    private fun onCategorySelected(rootCategory: Category) {
        categoryViewModel.logCategoryForAnalytics(rootCategory)
        // A null list and an empty list both count as a leaf. For example, a category with no
        // subcategories goes straight to the product list.
        if (rootCategory.subCategories.isNullOrEmpty()) {
            // Uses ShopFragment's controller, not this tab's own. The category name serves as both
            // name and title, and the level string comes from resources.
            shopFragment.findNavController().openPLP(
                categoryName = rootCategory.categoryName,
                categoryId = rootCategory.categoryId,
                title = rootCategory.categoryName,
                categoryLevel = resources.getString(R.string.categories_en_level_0)
            )
        } else {
            // This fragment's own controller pushes the subcategory screen and passes the whole
            // Category as its argument.
            findNavController().navigate(
                CategoryFragmentDirections.actionCategoryFragmentToSubCategoryFragment(
                    rootCategory
                )
            )
        }
    }
}
