/*
 * Shows a horizontal strip of category tabs above an expandable list of the selected category's
 * children, with the shared CategoryViewModel as the source of data. onCreate seeds the view model
 * from the navigation argument, and onViewCreated builds both views before observing
 * selectableCategories and subCategories. Before the children are shown, the observer tags each
 * child and grandchild with a level string and a " > "-joined path that starts from
 * parentCategory. Tapping a tab that has children swaps the list in place. Tapping a leaf tab or
 * any child navigates through the hosting ShopFragment's NavController using openPLP.
 */
package com.ralvilix.watsons.presentation.shop

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.digital.core.util.extension.getEmpty
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.components.CategoryView
import com.ralvilix.watsons.presentation.shop.components.ExpandableCategoryView
import com.ralvilix.watsons.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.watsons.utilities.openPLP
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SubCategoryFragment : BaseFragment(R.layout.fragment_sub_category) {
    private val args: SubCategoryFragmentArgs by navArgs()
    private val categoryViewModel: CategoryViewModel by sharedViewModel()
    // This fragment lives in a NavHostFragment hosted by ShopFragment
    private val shopFragment: ShopFragment by lazy {
        (parentFragment as NavHostFragment).requireParentFragment() as ShopFragment
    }
    /**
     * First segment of every categoryFullString; set from the argument in onCreate and replaced
     * whenever a tab with children is chosen.
     */
    private var parentCategory: String = String.getEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null list is never pushed, so the shared view model keeps whatever children it already
        // holds.
        args.category.subCategories?.let {
            categoryViewModel.updateSubCategories(it)
        }
        // Set here because onCreate runs before onViewCreated, so the observer in subscribeData
        // already sees the right parent name.
        parentCategory = args.category.categoryName
        categoryViewModel.updateSelectedCategory(args.category)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        subscribeData()
    }

    private fun performSearch(term: String) {
        shopFragment.findNavController().openPLP(term, searchTerm = term)
    }

    private fun initViews() {
        shopFragment.enableBackButton(true)
        // Tabs sit in a one-row horizontal grid; the chosen tab gets full opacity and bold text,
        // and the other tabs get regular text at 0.3 alpha.
        requireView().findViewById<CategoryView>(R.id.categoryView).build(::onCategorySelected,
            R.layout.list_item_category_in_tab,
            {
                layoutManager =
                    GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
            },
            { activeView ->
                activeView.findViewById<ImageView>(R.id.ivCategoryImage).alpha = 1f
                activeView.findViewById<TextView>(R.id.tvCategoryName).typeface =
                    Typeface.DEFAULT_BOLD
            },
            { nonActiveView ->
                nonActiveView.findViewById<TextView>(R.id.tvCategoryName).typeface =
                    Typeface.DEFAULT
                nonActiveView.findViewById<ImageView>(R.id.ivCategoryImage).alpha = 0.3f
            }
        )
        requireView().findViewById<ExpandableCategoryView>(R.id.subCategoryView).build(::onChildCategorySelected)
    }

    private fun subscribeData() {
        categoryViewModel.selectableCategories.observe(viewLifecycleOwner) {
            requireView().findViewById<CategoryView>(R.id.categoryView).submitList(it)
        }
        categoryViewModel.subCategories.observe(viewLifecycleOwner) { categoryList ->
            categoryList.forEach { category ->
                if (category.categoryName.startsWith(VIEW_ALL_STRING, true)) {
                    category.categoryLevel = resources.getString(R.string.categories_en_level_0)
                    category.categoryFullString = parentCategory
                } else {
                    category.categoryLevel = resources.getString(R.string.categories_en_level_1)
                    category.categoryFullString =
                        parentCategory + CATEGORY_CONNECTOR + category.categoryName
                }

                // For parent "Hair" and child "Shampoo", the grandchild "View all Shampoo" becomes
                // level 1 with "Hair > Shampoo" once the prefix is removed and trimmed, and the
                // grandchild "Dry" becomes level 2 with "Hair > Shampoo > Dry".
                category.subCategories?.forEach { subCategory ->
                    if (subCategory.categoryName.startsWith(VIEW_ALL_STRING, true)) {
                        subCategory.categoryLevel =
                            resources.getString(R.string.categories_en_level_1)
                        subCategory.categoryFullString =
                            parentCategory + CATEGORY_CONNECTOR + subCategory.categoryName.replace(
                                VIEW_ALL_STRING,
                                String.getEmpty()
                            ).trim()
                    } else {
                        subCategory.categoryLevel =
                            resources.getString(R.string.categories_en_level_2)
                        subCategory.categoryFullString =
                            parentCategory + CATEGORY_CONNECTOR + category.categoryName + CATEGORY_CONNECTOR + subCategory.categoryName
                    }
                }
            }

            // The list is submitted only after tagging, and the tagging changes the observed
            // objects themselves, so the view model's items carry the new fields too.
            requireView().findViewById<ExpandableCategoryView>(R.id.subCategoryView)
                .submitList(categoryList)
        }
    }

    private fun onCategorySelected(category: Category) {
        // Every tap is logged, whether it expands the category or navigates.
        categoryViewModel.logCategoryForAnalytics(category)
        val listOfSubCategories = category.subCategories
        if (!listOfSubCategories.isNullOrEmpty()) {
            // Updated before updateSubCategories, so the observer that fires for the new list
            // builds its paths from the newly chosen name.
            parentCategory = category.categoryName
            categoryViewModel.updateSelectedCategory(category)
            val pos = categoryViewModel.currentCategoryPos(category)
            // A position of -1 means the category was not found in the strip, so no scroll
            // happens.
            if (pos != -1) {
                requireView().findViewById<CategoryView>(R.id.categoryView)
                    .smoothScrollToPosition(pos)
            }
            categoryViewModel.updateSubCategories(listOfSubCategories)
        } else {
            // A tab with no children opens directly, with level 0 and its plain name instead of a
            // joined path.
            shopFragment.findNavController().openPLP(category.categoryName,
                category.categoryId, categoryName = category.categoryName,
                categoryLevel = resources.getString(R.string.categories_en_level_0)
            )
        }
    }

    private fun onChildCategorySelected(category: Category) {
        var finalList: List<Category>? = null
        // Only "View all" entries look up a list by their id; any other child passes null
        // subCategories.
        if (category.categoryName.startsWith(VIEW_ALL_STRING, true)) {
            finalList = categoryViewModel.getViewAllSubcategories(category.categoryId)
        }
        shopFragment.findNavController().openPLP(title = category.categoryName,
            categoryId = category.categoryId,
            subCategories = finalList?.toTypedArray(),
            categoryName = category.categoryFullString,
            categoryLevel = category.categoryLevel)
    }

    companion object {
        const val VIEW_ALL_STRING = "View all"
        const val CATEGORY_CONNECTOR = " > "
    }
}
