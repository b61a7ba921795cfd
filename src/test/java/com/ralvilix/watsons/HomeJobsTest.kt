/*
 * Robolectric tests of the home feed and the pages reached from it. Each test launches the app and
 * waits for served content. It then reads the HomeViewModel, taps a view found by its exact text,
 * or calls ContentRepository directly. tap walks nested RecyclerViews, scrolling and idling the
 * main looper so rows get laid out. Browser pages are checked by the URL the WebView last loaded,
 * built on the test server's base URL.
 */
package com.ralvilix.watsons

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.model.RedirectPage
import com.ralvilix.core.domain.home.model.SlotType
import com.ralvilix.core.domain.search.ContentRepository
import com.ralvilix.watsons.activity.RootActivity
import com.ralvilix.watsons.presentation.account.BrowserFragment
import com.ralvilix.watsons.presentation.account.SignInFragment
import com.ralvilix.watsons.presentation.home.FeedFragment
import com.ralvilix.watsons.presentation.home.viewmodels.HomeViewModel
import com.ralvilix.watsons.presentation.shop.product.ProductListingFragment
import com.ralvilix.watsons.presentation.shop.product.ProductListingFragmentArgs
import com.ralvilix.watsons.presentation.shop.product.adapters.ProductListAdapter
import com.ralvilix.watsons.utilities.shimmer.VeilRecyclerFrameView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.launcher.AppHost
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * Read when the test instance is built, before any launch; every expected URL is built on it.
     */
    private val base = AppHost.server.baseUrl()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The feed counts as loaded once a brand name from the served data is on screen.
     */
    private fun startToHome(): RootActivity = AppHost.launch().also { activity ->
        assertTrue("home feed", AppHost.waitUntil { AppHost.texts(activity).contains("Nordvik") })
    }

    /** Scrolls the list (and the lists inside its items) until an item showing [text] is laid out, then clicks it. */
    private fun tap(list: RecyclerView, text: String): Boolean {
        // Tries each adapter position in turn. Scrolling only brings rows into layout; the click
        // happens only once a matching view is found.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            // Idling 50 ms of main-looper time lets the scroll and the layout work it posts run
            // before the search.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            var view: View? = find(list, text)
            if (view == null) {
                // When this list's laid-out views lack the text, each nested list is tapped
                // recursively. If none of them has it, the next position is tried.
                if (inner(list).any { tap(it, text) }) return true else continue
            }
            // The listener may sit on an ancestor such as the whole row, so the climb stops at the
            // nearest view that has one.
            while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
            return view!!.performClick()
        }
        // False when no position of this list or of its nested lists shows the text.
        return false
    }

    /**
     * Collects the outermost RecyclerViews under view without descending into them; tap searches
     * those lists itself.
     */
    private fun inner(view: View): List<RecyclerView> = if (view !is ViewGroup) emptyList() else
        (0 until view.childCount).map { view.getChildAt(it) }.flatMap { if (it is RecyclerView) listOf(it) else inner(it) }

    /**
     * Depth-first search for a TextView whose whole text equals text. Partial matches do not
     * count, and the first in child order wins.
     */
    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun loadedUrl(activity: RootActivity): String? {
        assertTrue(AppHost.waitUntil { AppHost.find<BrowserFragment>(activity) != null })
        // The URL comes from Robolectric's WebView shadow, not from any rendered page.
        return shadowOf(AppHost.find<BrowserFragment>(activity)!!.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    @Test
    fun `the home tab shows the served slots`() {
        val activity = startToHome()
        // Compares the slot types in order, so a reordered slot list fails as well.
        val slots = activity.getViewModel<HomeViewModel>().homeSlots.value!!
        assertEquals(listOf(SlotType.CAROUSAL_BANNER, SlotType.QUICK_LINKS, SlotType.FEATURED_PROMOTIONS, SlotType.FEATURED_CATEGORIES), slots.map { it.slotType })
        assertTrue(AppHost.texts(activity).containsAll(listOf("Skincare", "Makeup", "Explore our collections", "Lip favourites")))
    }

    @Test
    fun `a category asset opens the product list filtered on that category`() {
        val activity = startToHome()
        assertTrue(tap(activity.findViewById(R.id.slotGenerator), "Makeup"))
        assertTrue(AppHost.waitUntil { AppHost.find<ProductListingFragment>(activity) != null })
        val args = ProductListingFragmentArgs.fromBundle(AppHost.find<ProductListingFragment>(activity)!!.requireArguments())
        // The category name fills title, id and name alike, at level categories.en.level0.
        assertEquals(listOf("Makeup", "Makeup", "Makeup", "categories.en.level0"), listOf(args.title, args.categoryId, args.categoryName, args.categoryLevel))
        val list = AppHost.find<ProductListingFragment>(activity)!!.requireView().findViewById<VeilRecyclerFrameView>(R.id.rvProductList)
        val makeup = listOf("Glossy Lip Oil", "Lengthening Mascara", "Twelve Shade Eyeshadow Palette", "Velvet Matte Lipstick")
        // Header rows are dropped and the names sorted, so only which products appear matters, not
        // their order. The wait also needs ShopSteps.shown to hold for the real list.
        assertTrue(AppHost.waitUntil { (list.recyclerView.adapter as ProductListAdapter).snapshot().items.filter { it.isHeader != true }.map { it.productName }.sorted() == makeup && ShopSteps.shown(list.recyclerView) })
    }

    @Test
    fun `an external asset is looked up and its page opens in the browser from the replacement server`() {
        val activity = startToHome()
        assertTrue(tap(activity.findViewById(R.id.slotGenerator), "Beauty tips"))
        // The asset is looked up first, and its page then opens in the in-app browser at a path on
        // the test server.
        assertEquals(base + "beauty-tips", loadedUrl(activity))
        // Fetches the same page over HTTP to check the server serves its text.
        assertTrue(URL(base + "beauty-tips").readText().contains("Cleanse, treat, moisturise"))
    }

    @Test
    fun `a static link of the account tab opens in the browser`() {
        val activity = startToHome()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_account
        // The wait needs both the fragment and an About Us text inside its view before the tap is
        // tried.
        assertTrue(AppHost.waitUntil { AppHost.find<SignInFragment>(activity)?.view?.let { find(it, "About Us") } != null })
        assertTrue(tap(AppHost.find<SignInFragment>(activity)!!.requireView().findViewById(R.id.staticLinksView), "About Us"))
        assertEquals(base + "about-us", loadedUrl(activity))
    }

    @Test
    fun `link metadata maps a product page to the product, an unknown page fails`() {
        startToHome()
        val content = KoinContextHandler.get().get<ContentRepository>()
        fun page(path: String) = runBlocking { content.getContent(base + path) }
        // The path p/P1008 maps to RedirectPage.PDP, with P1008 as productId.
        assertEquals(RedirectPage.PDP to mapOf("productId" to "P1008"), (page("p/P1008") as Result.Success).data.let { it.type to it.params })
        // Any result other than Success counts as failure for an unknown path.
        assertTrue(page("nowhere") !is Result.Success)
    }
}
