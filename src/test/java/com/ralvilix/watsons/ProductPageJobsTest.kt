/*
 * Robolectric tests of the product page. Each test starts RootActivity through AppHost and lets
 * the app start ProductDetailActivity for a result. Robolectric only records that start, so the
 * test builds the page activity itself from the captured intent. open and takePage fill the
 * lateinit fields that the tests then read, so takePage must run before anything touches pdp or
 * started. click idles the main looper before each tap, and shows waits for a fragment of a given
 * type whose visible texts start with a given text. The bag test hands the page's result back to
 * the root to check the bag tab.
 */
package com.ralvilix.watsons

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.watsons.activity.ProductDetailActivity
import com.ralvilix.watsons.activity.RootActivity
import com.ralvilix.watsons.fragment.MainFragment
import com.ralvilix.watsons.presentation.account.DescriptionDialog
import com.ralvilix.watsons.presentation.common.components.ProductQuantitySelector
import com.ralvilix.watsons.presentation.home.FeedFragment
import com.ralvilix.watsons.presentation.order.BasketFragment
import com.ralvilix.watsons.presentation.shop.product.ProductListingFragment
import com.ralvilix.watsons.presentation.shop.product.details.ProductDetailsSectionsFragment
import com.ralvilix.watsons.presentation.shop.product.details.ProductInStoreFragment
import com.ralvilix.watsons.presentation.shop.product.details.PromotionsDialog
import com.ralvilix.watsons.utilities.shimmer.VeilRecyclerFrameView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import stubs.launcher.AppHost

@RunWith(RobolectricTestRunner::class)
class ProductPageJobsTest {
    @After
    fun tearDown() { stopKoin() }

    private lateinit var root: RootActivity
    /**
     * The start request captured from the root activity. It is kept so its intent can be read, and
     * so its result can later be handed back through receiveResult.
     */
    private lateinit var started: ShadowActivity.IntentForResult
    private lateinit var pdp: ProductDetailActivity

    private fun home(intent: Intent? = null) {
        root = AppHost.launch(intent)
        // Waits for the feed fragment, so the home screen has loaded before a test navigates or
        // opens a page.
        assertTrue("home", AppHost.waitUntil { AppHost.find<FeedFragment>(root) != null })
    }

    /** Builds the product page MainFragment started for a result, once it shows [text]. */
    private fun takePage(text: String) {
        // peekNextStartedActivityForResult leaves the request queued. nextStartedActivityForResult
        // then takes it off the queue, so a second call would see only a later request.
        assertTrue(AppHost.waitUntil { shadowOf(root).peekNextStartedActivityForResult() != null })
        started = shadowOf(root).nextStartedActivityForResult
        // setup() takes the page through create, start, resume and visible, as a real start would.
        pdp = Robolectric.buildActivity(ProductDetailActivity::class.java, started.intent).setup().get()
        // The page counts as loaded only once both the expected text and the Add to bag label are
        // on screen. On failure, the assertion message names the expected text.
        assertTrue(text, AppHost.waitUntil { AppHost.texts(pdp).containsAll(listOf(text, "Add to bag")) })
    }

    private fun open(productId: String, text: String) {
        home()
        // openPDP is called directly with a Product built by mapProduct from the id, which skips
        // the listing.
        AppHost.find<MainFragment>(root)!!.openPDP(productId.mapProduct())
        takePage(text)
    }

    /** A tap a moment after the last one (the page's buttons drop taps within a second). */
    private fun click(id: Int) {
        // idleFor moves the paused main looper's clock forward one second and runs whatever falls
        // due in that time, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        pdp.findViewById<View>(id).performClick()
    }

    /**
     * Returns null while the list, or the holder at that position, does not exist yet, so callers
     * can poll it inside waitUntil.
     */
    private fun row(list: RecyclerView?, position: Int) = list?.findViewHolderForAdapterPosition(position)?.itemView

    /**
     * Holds once a visible fragment of type T shows any text that starts with the given text.
     * Matching by prefix lets a test check only the start of long texts such as the returns
     * policy.
     */
    private inline fun <reified T : Fragment> shows(text: String) =
        AppHost.waitUntil { AppHost.find<T>(pdp)?.view?.let { AppHost.texts(it).any { t -> t.startsWith(text) } } == true }

    @Test
    fun `a product picked from the list opens its page, which loads its details`() {
        home()
        // Navigates from the feed to the listing with the two arguments the listing reads, a title
        // and a search term.
        AppHost.find<FeedFragment>(root)!!.findNavController()
            .navigate(R.id.action_feed_to_PLP, Bundle().apply { putString("title", "Lips"); putString("searchTerm", "lipstick") })
        val list = { AppHost.find<ProductListingFragment>(root)?.view?.findViewById<VeilRecyclerFrameView>(R.id.rvProductList)?.recyclerView }
        // Row 1 is tapped, not row 0; the listing tests read the count item at position 0.
        assertTrue(AppHost.waitUntil { row(list(), 1) != null })
        row(list(), 1)!!.performClick()
        takePage("Velvet Matte Lipstick")
        // The page is started with the picked Product as a Serializable extra named product. Its
        // id, P1005, is the lipstick that was tapped.
        assertEquals("P1005", (started.intent.getSerializableExtra("product") as Product).productId)
        assertTrue(AppHost.texts(pdp).containsAll(listOf("Lumen Lab", "AED 59.00", "Colour: Rosewood", "Click & collect")))
    }

    @Test
    fun `a deep link's product id opens the product page`() {
        // A view intent given to RootActivity at launch. Its id query parameter, P1006, names the
        // product the page must open.
        home(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/product-details?id=P1006")))
        takePage("Glossy Lip Oil")
    }

    @Test
    fun `picking another colour loads that variant, and an out-of-stock one cannot be added`() {
        open("P1005", "Colour: Rosewood")
        // Row 2 of the colour list should be the Nude variant. It is out of stock, so Add to bag
        // must turn disabled.
        row(pdp.findViewById(R.id.colorVariantListView), 2)!!.performClick()
        assertTrue(AppHost.waitUntil { AppHost.texts(pdp).contains("Colour: Nude") })
        assertFalse(pdp.findViewById<View>(R.id.btnAddToBag).isEnabled)
    }

    @Test
    fun `the chosen quantity goes to the bag and view bag opens the bag tab`() {
        open("P1001", "Hydrating Gel Cream 50ml")
        click(R.id.tilQuantity)
        val rows = { AppHost.find<ProductQuantitySelector>(pdp)?.view?.findViewById<RecyclerView>(R.id.rvQuantityList) }
        assertTrue(AppHost.waitUntil { row(rows(), 2) != null })
        // Twenty-five quantities are offered. Picking row 2 must set the field to 3, so the rows
        // count up from 1.
        assertEquals(25, rows()!!.adapter!!.itemCount)
        row(rows(), 2)!!.performClick()
        assertTrue(AppHost.waitUntil { pdp.findViewById<TextView>(R.id.tilQuantity).text.toString() == "3" })
        click(R.id.btnAddToBag)
        assertTrue(AppHost.waitUntil { AppHost.texts(pdp).contains("3x added to bag") })
        // btn_action is the view-bag action shown after adding. It should finish the page with
        // RESULT_OK.
        click(R.id.btn_action)
        assertEquals(Activity.RESULT_OK, shadowOf(pdp).resultCode)
        assertTrue(pdp.isFinishing)
        // Robolectric does not deliver a finished activity's result to its caller, so the test
        // passes it to the root by hand. The root must then select the bag tab and badge it with
        // the 3 items.
        shadowOf(root).receiveResult(started.intent, shadowOf(pdp).resultCode, shadowOf(pdp).resultIntent)
        val nav = root.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(R.id.nav_bag, nav.selectedItemId)
        assertEquals(3, nav.getBadge(R.id.nav_bag)?.number)
        assertTrue(AppHost.waitUntil { AppHost.find<BasketFragment>(root)?.view?.let { AppHost.texts(it).contains("Hydrating Gel Cream 50ml") } == true })
    }

    @Test
    fun `the menu heart adds the product to the wishlist and takes it out again`() {
        open("P1009", "Repair Shampoo 400ml")
        // The menu item is read afresh on each poll, so each wait sees the toolbar's menu as it is
        // at that moment.
        val item = { pdp.findViewById<Toolbar>(R.id.toolbarCommon).menu.findItem(R.id.menu_item_wishlist) }
        // The toolbar's action view carries the menu item's id, so click finds it through
        // findViewById and taps it like a button.
        click(R.id.menu_item_wishlist)
        assertTrue(AppHost.waitUntil { item().isChecked })
        click(R.id.menu_item_wishlist)
        assertTrue(AppHost.waitUntil { !item().isChecked })
    }

    @Test
    fun `share sends the product's public link through the chooser`() {
        open("P1005", "Velvet Matte Lipstick")
        click(R.id.btnShare)
        // Sharing starts a chooser that wraps the send intent. nextStartedActivity takes the
        // chooser from Robolectric's record of started activities.
        val chooser = shadowOf(pdp).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.store.example/p/P1005", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `detail sections, promotions and the returns text open from the page`() {
        open("P1001", "Hydrating Gel Cream 50ml")
        // Each dialog is dismissed before the next tap, so the next check finds the newly opened
        // part on its own.
        click(R.id.ivPromotions)
        assertTrue(shows<PromotionsDialog>("Sale: 22% off Hydrating Gel Cream 50ml"))
        AppHost.find<PromotionsDialog>(pdp)!!.dismiss()
        click(R.id.liReturns)
        assertTrue(shows<DescriptionDialog>("Unopened items can be returned within 14 days"))
        AppHost.find<DescriptionDialog>(pdp)!!.dismiss()
        click(R.id.liProductDetail)
        assertTrue(shows<ProductDetailsSectionsFragment>("Product details"))
        val sections = AppHost.texts(AppHost.find<ProductDetailsSectionsFragment>(pdp)!!.requireView())
        // The sections' texts serve as the failure message, to show what was on screen instead.
        assertTrue(sections.toString(), sections.containsAll(listOf("Description", "Key features", "Ingredients")))
    }

    @Test
    fun `see stores lists the stores that hold the product`() {
        open("P1003", "Shea Body Lotion 400ml")
        // The click-and-collect block's subtitle must hold exactly one ClickableSpan; single()
        // fails on none or on several. The span's onClick is called directly, because performClick
        // on the TextView does not reach a span.
        val subtitle = pdp.findViewById<View>(R.id.cnc).findViewById<TextView>(R.id.subtitle)
        (subtitle.text as Spanned).getSpans(0, subtitle.text.length, ClickableSpan::class.java).single().onClick(subtitle)
        assertTrue(shows<ProductInStoreFragment>("Reem Central"))
        val texts = AppHost.texts(AppHost.find<ProductInStoreFragment>(pdp)!!.requireView())
        // The store list must include stores that hold the product and leave out Marina Walk,
        // which does not.
        assertTrue(texts.contains("City Centre Mall") && !texts.contains("Marina Walk"))
    }
}
