/*
 * Shows the home feed. Each emission of home slots from the shared HomeViewModel is bound into the
 * SlotsGenerator view, and binding also hides the shimmer placeholder. Taps on assets are logged
 * to analytics and sent on by redirect type: PLP opens a product list, EXTERNAL asks
 * ContentViewModel for content, and every other type goes to a MainFragment two levels up.
 * Visibility callbacks from the generator start coroutines that report visible slots and items to
 * the view model whenever the fragment is resumed.
 */
package com.ralvilix.watsons.presentation.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.base.UiError
import com.ralvilix.core.data.NetworkRequestFactory
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.home.model.SlotType
import com.ralvilix.core.domain.home.model.SlotView
import com.ralvilix.core.domain.config.model.StaticLink
import com.ralvilix.core.utils.defaultCoroutineScope
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.activity.RootActivity
import com.ralvilix.watsons.fragment.MainFragment
import com.ralvilix.watsons.presentation.home.components.SlotsGenerator
import com.ralvilix.watsons.presentation.home.viewmodels.HomeViewModel
import com.ralvilix.watsons.presentation.shop.viewmodel.CategoryViewModel
import com.ralvilix.watsons.presentation.shop.viewmodel.ContentViewModel
import com.ralvilix.watsons.utilities.onStaticLinkSelected
import com.ralvilix.watsons.utilities.openPLP
import com.facebook.shimmer.ShimmerFrameLayout
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val TAG = "FeedFragment"

class FeedFragment : BaseFragment(R.layout.fragment_feed) {
    internal val homeViewModel: HomeViewModel by sharedViewModel()
    private val contentViewModel: ContentViewModel by viewModel()
    private val categoryViewModel: CategoryViewModel by sharedViewModel()

    override val willHandleError: Boolean = true

    /**
     * Only one slot-visibility job runs at a time; a new callback replaces it.
     */
    private var visibleSlotJob: Job? = null
    /**
     * One job per SlotView key, so each row's visibility reporting can be restarted on its own; a
     * callback for an equal key replaces the earlier job.
     */
    private val visibleItemJobs = mutableMapOf<SlotView, Job>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every emission, rebinding the whole list and passing the click and visibility
        // callbacks.
        homeViewModel.homeSlots.observe(viewLifecycleOwner) { items ->
            (this@FeedFragment.view?.findViewById<SlotsGenerator>(R.id.slotGenerator) as SlotsGenerator).bindSlots(items,
                    this::onAssetClicked,
                    { handleVisibleSlot(it) },
                    { handleVisibleItem(it) })
            hideProgress()
        }
        subscribeData()
        (activity as? RootActivity)?.subscribeBnvMenuBadgeCount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The jobs run in the view lifecycle scope, which cancels them when the view is destroyed,
        // so only the references need dropping here.
        visibleSlotJob = null
        visibleItemJobs.clear()
    }

    internal fun handleVisibleSlot(generator: SlotsGenerator) {
        // Cancelling first keeps a second reporter from stacking on the first.
        visibleSlotJob?.cancel()
        visibleSlotJob = viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
            // The block starts each time the fragment reaches RESUMED and is cancelled when it
            // drops below, so reporting pauses while the fragment is in the background.
            this@FeedFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                homeViewModel.handleVisibleSlot(generator.visibleSlot)
            }
        }
    }

    internal fun handleVisibleItem(item: SlotView) {
        // The previous job for this item is removed and cancelled before the new one is stored.
        visibleItemJobs.remove(item)?.cancel()
        visibleItemJobs[item] = viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineScope) {
            this@FeedFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                homeViewModel.hanldeVisibleItems(item.visibleItem)
            }
        }
    }

    private fun subscribeData() {
        contentViewModel.redirectLink.observe(viewLifecycleOwner) {
            // Null values are ignored. An EXTERNAL result opens in the browser, and any other type
            // goes back through onRedirectPage.
            it?.let {
                if (it.type == RedirectPage.EXTERNAL) {
                    openInBrowser(it)
                } else {
                    onRedirectPage(it)
                }
                contentViewModel.resetContent()
            }
        }
        loadCategories()
    }

    private fun loadCategories() {
        // The observer only logs, but it keeps the shared categories LiveData active while the
        // view exists.
        categoryViewModel.categories.observe(viewLifecycleOwner) {
            Logger.d("categories loaded")
        }
    }

    internal fun onAssetClicked(asset: Asset, slotType: SlotType) {
        Logger.d("FeedFragment", "onAssetClicked: ${asset.redirectLink}")
        homeViewModel.logAssetToAnalytics(asset, slotType, HomeViewModel.ActionPromo.SELECT)
        // An asset with no redirect link is only logged to analytics.
        asset.redirectLink?.let { redirectLink ->
            onRedirectPage(redirectLink)
        }
    }

    fun onRedirectPage(redirectLink: RedirectLink) {
        when (redirectLink.type) {
            RedirectPage.PLP -> {
                val title = redirectLink.title
                val categoryId = redirectLink.params["categoryId"]
                val brandId = redirectLink.params["brandId"]
                val searchTerm = redirectLink.params["searchTerm"]
                val categoryLevel = homeViewModel.getCategoryLevel(redirectLink, context)
                // categoryId takes priority, with brandId as fallback. With params {brandId=42},
                // categoryId is null, brandId is "42" and categoryName is "42".
                val categoryOrBrandId = redirectLink.params["categoryId"] ?: redirectLink.params["brandId"]
                findNavController().openPLP(title,
                        categoryId, brandId,
                        searchTerm, categoryName = categoryOrBrandId, categoryLevel = categoryLevel)
            }
            RedirectPage.EXTERNAL -> {
                // Relative links are resolved against the shop's site
                val url = redirectLink.link.let { if (it.startsWith("http")) it else NetworkRequestFactory.webHost + redirectLink.link }
                contentViewModel.getContent(url, redirectLink.title)
            }
            else -> {
                // Covers every page type other than PLP and EXTERNAL.
                openFromMain(redirectLink)
            }
        }
    }

    private fun openInBrowser(redirectLink: RedirectLink) {
        // Wraps the link's title and URL in a StaticLink for the navigation helper.
        findNavController().onStaticLinkSelected(StaticLink(redirectLink.title, redirectLink.link))
    }

    private fun openFromMain(redirectLink: RedirectLink) {
        (parentFragment?.parentFragment as? MainFragment)?.onRedirectPage(redirectLink)
    }

    override fun showProgress() {
        // The layout is made visible before shimmering starts; hideProgress reverses this order.
        view?.findViewById<ShimmerFrameLayout>(R.id.feedShimmer)?.show()
        view?.findViewById<ShimmerFrameLayout>(R.id.feedShimmer)?.startShimmer()
    }

    override fun hideProgress() {
        view?.findViewById<ShimmerFrameLayout>(R.id.feedShimmer)?.stopShimmer()
        view?.findViewById<ShimmerFrameLayout>(R.id.feedShimmer)?.gone()
    }

    override fun showError(error: UiError?) {
        super.showError(error)
    }

    override val willHandleProgress: Boolean
        get() = true
}
