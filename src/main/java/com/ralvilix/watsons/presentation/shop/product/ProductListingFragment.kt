/*
 * Shows a product list for the brand, search term or category passed in the navigation arguments,
 * with an optional strip of sub-categories and sort and filter dialogs. onViewCreated seeds
 * RefinementsViewModel from the arguments. initViews then builds the list and strip and starts the
 * first search. Each search reads params and sort order from RefinementsViewModel and streams
 * ProductsViewModel results into ProductListView. Sort and filter dialogs answer through fragment
 * results that start new searches, and the searchResult observer feeds each result back into the
 * refinements. searchJob, title, customProgress and mutableCategories are state shared between
 * these paths.
 */
package com.ralvilix.watsons.presentation.shop.product

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.utils.SingleClick
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.activity.RootActivity
import com.ralvilix.watsons.fragment.MainFragment
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.ralvilix.watsons.presentation.shop.components.CategoryView
import com.ralvilix.watsons.presentation.shop.product.components.ProductListView
import com.ralvilix.watsons.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.watsons.presentation.shop.viewmodel.ProductsViewModel
import com.ralvilix.watsons.presentation.shop.viewmodel.RefinementsViewModel
import com.ralvilix.watsons.presentation.wishlist.viewmodel.WishlistViewModel
import com.google.android.material.button.MaterialButton
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductListingFragment :
    FragmentWithAppBar(R.layout.fragment_product_listing),
    ProductListView.Action {

    /**
     * Koin's viewModel() scopes these three to this fragment, while sharedViewModel() gives the
     * activity-scoped CategoryViewModel instance.
     */
    private val refinementsViewModel: RefinementsViewModel by viewModel()
    internal val productsViewModel: ProductsViewModel by viewModel()
    private val wishlistViewModel: WishlistViewModel by viewModel()
    private val categoryViewModel: CategoryViewModel by sharedViewModel()

    private val args: ProductListingFragmentArgs by navArgs()

    // While a search is running the list shows its own loading state instead of the activity's progress
    private var customProgress = true

    /**
     * Holds the running search so the next call to searchProducts can cancel it before the old
     * stream writes to the list again.
     */
    private var searchJob: Job? = null

    /**
     * Passed with every list submission, so it must be updated before searchProducts runs when the
     * category changes.
     */
    internal var title: String = ""


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initViews, because the first searchProducts call reads these
        // refinements.
        refinementsViewModel.updateDefaultArguments(
            args.brandId,
            args.searchTerm,
            args.categoryId
        )
        // The category filter is set only when both name and level are present; a name without a
        // level leaves the filter untouched.
        if (args.categoryName != null) {
            args.categoryLevel?.let {
                refinementsViewModel.updateAlgoliaCategoryFilter(
                    Pair(it, args.categoryName!!)
                )
            }
        }

        initViews()
    }

    /**
     * customProgress is false only after a result has been observed, so the activity spinner is
     * used for later loads but never during a search started by searchProducts.
     */
    override fun showProgress() {
        if (!customProgress) (requireActivity() as RootActivity).showProgress()
    }

    override fun hideProgress() {
        if (!customProgress) (requireActivity() as RootActivity).hideProgress()
        // The list's own loading state is stopped on every call, whatever customProgress holds.
        view?.findViewById<ProductListView>(R.id.productListView)?.apply { stopLoading() }
    }


    /**
     * Collects the list's visible-item flow in the view lifecycle scope, so collection ends with
     * the view. Nulls are skipped and consecutive repeats are dropped by distinctUntilChanged.
     * Each new item is logged as a listing impression under its first parent category, or "NA"
     * when it has none.
     */
    private fun ProductListView.handleVisibleItem() {
        viewLifecycleOwner.lifecycleScope
            .launch(defaultCoroutineScope) {
                visibleProductItem
                    ?.debounce(0)
                    ?.distinctUntilChanged()
                    ?.collect {
                        it?.let { it1 ->
                            productsViewModel.logProductListing(
                                listOf(it1),
                                it1.parentCategories.firstOrNull() ?: "NA"
                            )
                            Logger.d(
                                "viewed position RECEIVED= for product ID  : " +
                                        it1.productId
                            )
                        }

                    }
            }
    }

    override val willHandleProgress: Boolean = true

    private fun initViews() {

        enableBackButton(true)
        setAppBarTitle(args.title)
        title = args.title
        initCategory()
        // The block hooks impression tracking onto the list once it is built; product taps go to
        // onProductSelected.
        requireView().findViewById<ProductListView>(R.id.productListView)
            .build(
                this,
                ::onProductSelected,
                shouldShowHeader = true,
                block = { it.handleVisibleItem() }
            )

        // The first search runs only after the list exists, since searchProducts looks up the list
        // view to start its loading state.
        searchProducts()
        requireView().findViewById<View>(R.id.btnFilter).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                findNavController().navigate(ProductListingFragmentDirections.actionProductListingFragmentToFilterDialog())
            }
        })
        requireView().findViewById<View>(R.id.btnSort).setOnClickListener(object : SingleClick() {
            override fun singleClick(v: View) {
                // The sort dialog opens only when the refinements hold at least one sort option;
                // otherwise the tap does nothing.
                if (refinementsViewModel.getSortList().isNotEmpty())
                    findNavController().navigate(ProductListingFragmentDirections.actionProductListingFragmentToSortDialogFragment())
            }
        })

        // Registered with this fragment as lifecycle owner. Search is re-run and the chosen sort
        // is logged only when the dialog returns applyChanges true.
        parentFragmentManager.setFragmentResultListener(
            "sort_request",
            this,
            FragmentResultListener { requestKey, bundle ->
                val result = bundle.getBoolean("applyChanges")
                if (requestKey == "sort_request" && result) {
                    searchProducts()
                    productsViewModel.logSortProduct(refinementsViewModel.getSelectedSort())
                }
            })
        parentFragmentManager.setFragmentResultListener(
            "filter_request",
            this,
            FragmentResultListener { requestKey, bundle ->

                if (requestKey == "filter_request") {
                    // A true result re-runs the search and logs the filter. A false one resets the
                    // checkable filters without searching again.
                    if (bundle.getBoolean("filter_result")) {
                        searchProducts(isFromFilter = true)

                    } else {
                        refinementsViewModel.resetCheckableFilters()
                    }
                }
            })
        // Each result refreshes the refinements and relabels the sort button, falling back to the
        // default sort text when there is no sort name. It also hands later progress display back
        // to the activity.
        productsViewModel.searchResult.observe(viewLifecycleOwner, Observer { result ->
            refinementsViewModel.updateRefinements(result)
            requireView().findViewById<MaterialButton>(R.id.btnSort).text =
                refinementsViewModel.getSortName() ?: resources.getText(R.string.sort)
            customProgress = false
        })
    }


    /**
     * Opens product detail through the grandparent MainFragment; with any other hierarchy the tap
     * does nothing.
     */
    private fun onProductSelected(product: Product) {
        (parentFragment?.parentFragment as? MainFragment)
            ?.openPDP(product)
    }


    override fun addToWishlist(product: Product) = wishlistViewModel.addToWishlist(product)

    override fun removeFromWishlist(product: Product) = wishlistViewModel.removeFromWishlist(product)

    /**
     * Working copy of the sub-category argument; selection flags are changed in place here and
     * resubmitted to the strip.
     */
    private val mutableCategories = mutableListOf<Category>()

    /**
     * Clears every selection flag, then marks the first entry, so the subCategories list must not
     * be empty. When the argument is null, the separator and strip are left as the layout defines
     * them.
     */
    private fun initCategory() {
        args.subCategories?.let { categories ->
            mutableCategories.addAll(categories)
            mutableCategories.forEach {
                if (it.isSelected == true) {
                    it.isSelected = false
                }
            }
            mutableCategories[0].isSelected = true
            requireView().findViewById<View>(R.id.categorySeparator).show()
            // The second lambda styles the selected row (bold name, indicator shown) and the third
            // styles the others (normal name, indicator gone).
            requireView().findViewById<CategoryView>(R.id.subCategoryView)
                .build(::onCategorySelected,
                    R.layout.list_item_category_name,
                    {
                        // A one-row horizontal grid lays the categories out as a scrolling strip.
                        layoutManager =
                            GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
                        setHasFixedSize(false)
                        submitList(mutableCategories)
                    },
                    { rowView ->
                        rowView.findViewById<TextView>(R.id.tvCategoryName).typeface = Typeface.DEFAULT_BOLD
                        val viewInd = rowView.findViewById<ImageView>(R.id.ivCategoryIndicator)

                        viewInd.show()
                    },
                    { rowView ->

                        rowView.findViewById<TextView>(R.id.tvCategoryName).typeface = Typeface.DEFAULT
                        val view = rowView.findViewById<ImageView>(R.id.ivCategoryIndicator)
                        view.gone()
                    })
        }

    }

    /**
     * The category filter changes only when both level and full string are non-null, but the
     * category id, title and search update in every case.
     */
    private fun onCategorySelected(category: Category) {
        category.categoryLevel?.let {
            category.categoryFullString?.let { fullString ->
                refinementsViewModel.updateAlgoliaCategoryFilter(
                    Pair(
                        it,
                        fullString
                    )
                )
            }
        }

        categoryViewModel.logMenuItemAnalytics(category)
        // Moves the single selection flag; for example, with A selected, tapping B clears A and
        // sets B.
        mutableCategories.forEach {
            if (it.isSelected == true) {
                it.isSelected = false
            }
            if (it.categoryId == category.categoryId) {
                it.isSelected = true
            }
        }
        refinementsViewModel.updateCategory(category.categoryId)
        // Set before searchProducts so the new results are submitted under the category name.
        title = category.categoryName
        setAppBarTitle(title)
        searchProducts()
        requireView().findViewById<CategoryView>(R.id.subCategoryView).submitList(mutableCategories)
    }

    private fun searchProducts(isFromFilter: Boolean = false) {
        // Sets the list's loading state and sets customProgress, so base-class progress calls skip
        // the activity spinner until a result is observed.
        requireView().findViewById<ProductListView>(R.id.productListView).startLoading()
        customProgress = true
        // Cancelling first keeps only the latest search writing to the list after fast taps or
        // dialog results.
        searchJob?.cancel()
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            refinementsViewModel.getSearchParams().apply {
                if (isFromFilter) productsViewModel.logProductFilter(this)
                val sorting = refinementsViewModel.getAlgoliaSortOrder()
                // collectLatest drops unfinished handling of an older emission, and each emission
                // replaces the list along with the current title.
                productsViewModel.getProducts(this, sorting).collectLatest {
                    requireView().findViewById<ProductListView>(R.id.productListView).submitList(it, title)
                }

            }
        }
    }

}
