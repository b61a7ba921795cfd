/*
 * Walks the shop tab under Robolectric: categories, brands, search suggestions, and submitted,
 * scanned and spoken searches, reading results from ProductListAdapter snapshots as well as from
 * the screen. ShopSteps keeps the RootActivity that open() launches in a shared field, so open()
 * must run first in each test. Its helpers find views by exact text across dialog windows and the
 * activity window, let app time pass so debounce and tap guards clear, and read the product list
 * nested inside ProductListView. Wishlist state is checked through WishlistRepository from Koin
 * rather than the screen.
 */
package com.ralvilix.watsons

import android.Manifest
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Looper
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.digital.core.BarcodeReaderActivity
import com.ralvilix.watsons.activity.RootActivity
import com.ralvilix.watsons.presentation.home.FeedFragment
import com.ralvilix.watsons.presentation.shop.SearchSuggestionsFragment
import com.ralvilix.watsons.presentation.shop.SubCategoryFragment
import com.ralvilix.watsons.presentation.shop.product.ProductListingFragment
import com.ralvilix.watsons.presentation.shop.product.adapters.ProductListAdapter
import com.ralvilix.watsons.presentation.shop.product.components.ProductListView
import com.ralvilix.watsons.utilities.shimmer.VeilRecyclerFrameView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import stubs.launcher.AppHost
import java.time.Duration

/** Steps through the app as a user does: tap a shown text, type into the search bar, read a product list. */
object ShopSteps {
    /**
     * Shared across tests through the object, and reassigned by open() at the start of each test.
     */
    lateinit var root: RootActivity

    fun open() {
        root = AppHost.launch()
        assertTrue(AppHost.waitUntil { AppHost.find<FeedFragment>(root) != null })
        root.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_shop
        // Waits until the server's categories have loaded into the shop tab.
        assertTrue(AppHost.waitUntil { "Skincare" in AppHost.texts(root) })
    }

    /** Lets [ms] of app time pass (debounce, one-second double-tap guards). */
    fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The shown view with [text], topmost window first. */
    fun find(text: String): View {
        var v: View? = null
        // Recomputed on each poll; shown dialog fragments are searched in reverse order and the
        // activity window last.
        val windows = { AppHost.shown(root).filterIsInstance<DialogFragment>().reversed().mapNotNull { it.dialog?.window?.decorView } + root.window.decorView }
        // firstNotNullOfOrNull returns the first window that holds the text.
        assertTrue(text, AppHost.waitUntil { v = windows().firstNotNullOfOrNull { find(it, text) }; v != null })
        return v!!
    }

    private fun find(v: View, text: String): View? = when {
        // Hidden views and their whole subtrees are skipped.
        !v.isShown -> null
        // Compares the trimmed text exactly, so "Lip" does not match "Lip Oil".
        v is TextView && v.text.toString().trim() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    fun tap(text: String) {
        var v = find(text)
        // Climbs to the first clickable ancestor; if none is clickable, the cast fails once the
        // parent is no longer a View.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }

    /**
     * Passing 400 ms lets the search bar's debounce fire, so suggestions are requested.
     */
    fun type(term: String) = root.findViewById<EditText>(R.id.searchText).setText(term).also { pass(400) }

    /**
     * Submits through the keyboard's search action, as pressing the search key would.
     */
    fun submit(term: String) = root.findViewById<EditText>(R.id.searchText).run { setText(term); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }

    /**
     * Each step is a safe call, so a missing fragment, view or list gives null.
     */
    fun list(fragment: Fragment?, id: Int) = fragment?.view?.findViewById<ProductListView>(id)?.findViewById<VeilRecyclerFrameView>(R.id.rvProductList)?.recyclerView

    fun plp() = list(AppHost.find<ProductListingFragment>(root), R.id.productListView)?.adapter as? ProductListAdapter

    /**
     * Header rows are dropped; a null isHeader counts as a product.
     */
    fun names(adapter: ProductListAdapter? = plp()) = adapter?.snapshot()?.items.orEmpty().filter { it.isHeader != true }.map { it.productName }

    /** The product list's names once it holds [count] products and shows them. */
    fun listed(count: Int): List<String> = assertTrue(AppHost.waitUntil { names().size == count && shown() }).let { names() }

    /** The list is on screen, not veiled by its loading shimmer: its rows show its products' names (frames run first). */
    fun shown(list: RecyclerView? = list(AppHost.find<ProductListingFragment>(root), R.id.productListView)) = pass(20).let {
        // Uses the given list's own adapter, so it also works for the suggestion lists.
        val names = names(list?.adapter as? ProductListAdapter)
        // True only when some row shows a product name; rows veiled by the shimmer show none.
        list != null && AppHost.texts(list).any { text -> names.any { it in text } }
    }

    /**
     * Throws if the repository does not return Success.
     */
    fun wishlist() = (runBlocking { KoinContextHandler.get().get<WishlistRepository>().getWishlist() } as Result.Success).data.products.map { it.productId }
}

@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {
    @After
    fun tearDown() { stopKoin() }

    private val root get() = ShopSteps.root

    @Test
    fun `the server's categories open their sub-categories, and a sub-category its products`() {
        ShopSteps.open()
        assertTrue(AppHost.texts(root).containsAll(listOf("Makeup", "Hair", "Fragrance")))
        ShopSteps.tap("Skincare")
        // a tab without sub-categories opens its own list; back from it, the sub-categories are still Skincare's
        assertTrue(AppHost.waitUntil { AppHost.find<SubCategoryFragment>(root) != null })
        // Scrolling to position 4 brings "Gifts" on screen, since find skips views that are not
        // shown.
        AppHost.find<SubCategoryFragment>(root)!!.requireView().findViewById<RecyclerView>(R.id.categoryView).scrollToPosition(4)
        ShopSteps.tap("Gifts")
        assertTrue(AppHost.waitUntil { AppHost.find<ProductListingFragment>(root) != null })
        root.onBackPressed()
        ShopSteps.tap("Face Care")
        // These names must come in this order, so the list order is checked too.
        assertEquals(listOf("Hydrating Gel Cream 50ml", "Gentle Foaming Cleanser 150ml"), ShopSteps.listed(2))
    }

    @Test
    fun `the brands tab opens a brand's products`() {
        ShopSteps.open()
        ShopSteps.tap("Brands")
        ShopSteps.tap("Nordvik")
        // Sorted, because only the set of products is checked.
        assertEquals(listOf("Oat Body Wash 500ml", "Repair Shampoo 400ml", "Shea Body Lotion 400ml"), ShopSteps.listed(3).sorted())
    }

    /** Types "lip" and waits for the products suggested. */
    private fun suggested(): RecyclerView {
        // "lip" is three letters, enough to request suggestions.
        ShopSteps.type("lip")
        val list = { ShopSteps.list(AppHost.find<SearchSuggestionsFragment>(root), R.id.searchSuggestionProducts) }
        assertTrue(AppHost.waitUntil { ShopSteps.names(list()?.adapter as? ProductListAdapter).sorted() == listOf("Glossy Lip Oil", "Velvet Matte Lipstick") })
        return list()!!
    }

    @Test
    fun `three letters show category suggestions and products, whose hearts add and remove them`() {
        ShopSteps.open()
        val list = suggested()
        assertTrue(AppHost.waitUntil { AppHost.texts(root).containsAll(listOf("lips in Makeup", "glossy lip oil in Makeup")) })
        // A lambda so the holder at position 0 is looked up again after each tap rebinds it.
        val heart = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cbWishlistBtn) }
        heart().performClick()
        // The wishlist must hold exactly the first suggested product.
        assertTrue(AppHost.waitUntil { ShopSteps.wishlist() == listOf((list.adapter as ProductListAdapter).peek(0)!!.productId) })
        heart().performClick()
        assertTrue(AppHost.waitUntil { ShopSteps.wishlist().isEmpty() })
    }

    @Test
    fun `a submitted search opens the list of its matches`() {
        ShopSteps.open()
        ShopSteps.submit("shampoo")
        assertEquals(listOf("Repair Shampoo 400ml"), ShopSteps.listed(1))
    }

    @Test
    fun `a scanned barcode searches for its product`() {
        ShopSteps.open()
        // The camera permission is granted before tapping, so the scanner is started.
        shadowOf(root.application).grantPermissions(Manifest.permission.CAMERA)
        root.findViewById<View>(R.id.bBarcodeSearch).performClick()
        val started = shadowOf(root).nextStartedActivityForResult
        // The scanner is built from the started intent; typing a value and tapping done sets its
        // result, which is then handed back.
        val scanner = Robolectric.buildActivity(BarcodeReaderActivity::class.java, started.intent).setup().get()
        scanner.findViewById<EditText>(R.id.barcodeValue).setText("6291234100909")
        scanner.findViewById<View>(R.id.barcodeDone).performClick()
        shadowOf(root).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertEquals(listOf("Repair Shampoo 400ml"), ShopSteps.listed(1))
    }

    @Test
    fun `recognised speech searches for the words`() {
        ShopSteps.open()
        shadowOf(root.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val service = ComponentName("com.example.voice", "com.example.voice.Recogniser")
        shadowOf(root.packageManager).addServiceIfNotPresent(service)
        // Registers a recognition service, so the app finds one available.
        shadowOf(root.packageManager).addIntentFilterForService(service, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        root.findViewById<View>(R.id.bVoiceSearch).performClick()
        val recogniser = { ShadowSpeechRecognizer.getLatestSpeechRecognizer()?.let { shadowOf(it) } }
        // Waits until the recogniser has been told to listen before delivering results.
        assertTrue(AppHost.waitUntil { recogniser()?.lastRecognizerIntent != null })
        // Delivers "lip oil" as the recognised words, which the app then searches for.
        recogniser()!!.triggerOnResults(bundleOf(SpeechRecognizer.RESULTS_RECOGNITION to arrayListOf("lip oil")))
        assertEquals(listOf("Glossy Lip Oil"), ShopSteps.listed(1))
    }

    @Test
    fun `a product suggestion opens its page and a category suggestion its matches there`() {
        ShopSteps.open()
        val list = suggested()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = shadowOf(root).nextStartedActivityForResult.intent
        // The product page was started with the suggested product as a serialized extra.
        assertEquals((list.adapter as ProductListAdapter).peek(0)!!.productId, (page.getSerializableExtra("product") as Product).productId)
        // The category suggestion opens a listing with its matches.
        ShopSteps.tap("glossy lip oil in Makeup")
        assertEquals(listOf("Glossy Lip Oil"), ShopSteps.listed(1))
    }
}
