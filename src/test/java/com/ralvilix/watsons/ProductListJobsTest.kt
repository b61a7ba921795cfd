/*
 * Robolectric tests that drive the product listing through the shared ShopSteps. Each test reaches
 * a list by search or by category, acts on the listing fragment's buttons, dialogs and adapter,
 * and then waits with AppHost.waitUntil until the shown names match. The helpers build on each
 * other. search opens the app and submits a term. press waits past the tap guard before clicking a
 * view of the listing. dialog waits for a dialog fragment and returns its window. filterByNordvik
 * chains these into the brand filter that two tests start from. stopKoin after each test clears
 * the global Koin context, so the next test's app can start one again.
 */
package com.ralvilix.watsons

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckedTextView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.paging.LoadState
import androidx.paging.PagingSource
import com.google.android.material.slider.RangeSlider
import com.ralvilix.core.data.product.GenericPagingSource
import com.ralvilix.watsons.presentation.shop.product.ProductListingFragment
import com.ralvilix.watsons.presentation.shop.product.refinement.CheckableFilterFragment
import com.ralvilix.watsons.presentation.shop.product.refinement.RangeFilterFragment
import com.ralvilix.watsons.utilities.shimmer.VeilRecyclerFrameView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.launcher.AppHost

@RunWith(RobolectricTestRunner::class)
class ProductListJobsTest {
    @After
    fun tearDown() { stopKoin() }

    private val steps = ShopSteps
    /**
     * The four products a search for care should list. The sort test expects Price Low to High to
     * give exactly the reverse of this order.
     */
    private val care = listOf("Hydrating Gel Cream 50ml", "Gentle Foaming Cleanser 150ml", "Shea Body Lotion 400ml", "Oat Body Wash 500ml")

    /**
     * Opens the app, submits the term and returns steps.listed(count), the product names the
     * listing shows for that search.
     */
    private fun search(term: String, count: Int): List<String> {
        steps.open()
        steps.submit(term)
        return steps.listed(count)
    }

    /**
     * The view of the innermost visible ProductListingFragment under steps.root. The !! and
     * requireView make the test fail at once when no listing is shown.
     */
    private fun plp() = AppHost.find<ProductListingFragment>(steps.root)!!.requireView()

    /** Taps a button of the list, past its one-second double-tap guard. */
    private fun press(id: Int) {
        steps.pass(1100)
        plp().findViewById<View>(id).performClick()
    }

    /**
     * Waits up to AppHost's default 20 seconds for a dialog fragment of type T, failing the test
     * if none appears. It returns the dialog window's decor view because the dialog's buttons sit
     * in that window, not among the listing's views.
     */
    private inline fun <reified T : DialogFragment> dialog(): View {
        assertTrue(AppHost.waitUntil { AppHost.find<T>(steps.root) != null })
        return AppHost.find<T>(steps.root)!!.requireDialog().window!!.decorView
    }

    /** Searches "care", then keeps the brand Nordvik through the filter dialog. */
    private fun filterByNordvik() {
        search("care", 4)
        press(R.id.btnFilter)
        steps.tap("Brand")
        (steps.find("Nordvik") as CompoundButton).run { isPressed = true; performClick() }
        dialog<CheckableFilterFragment>().findViewById<View>(R.id.btnShowProducts).performClick()
        // Of the four care products, only the two Nordvik ones should remain.
        shows("Shea Body Lotion 400ml", "Oat Body Wash 500ml")
    }

    /**
     * Order is ignored here, because both sides are sorted. The sort tests therefore compare
     * names() directly instead.
     */
    private fun shows(vararg names: String) = assertTrue(AppHost.waitUntil { steps.names().sorted() == names.sorted() && steps.shown() })

    @Test
    fun `the list shows the count and the products, and a refresh loads it again from the first page`() {
        assertEquals(care.sorted(), search("care", 4).sorted())
        val adapter = steps.plp()!!
        // The adapter's first item carries the result count in its productName: here 4, for the
        // four care products.
        assertEquals("4", adapter.peek(0)!!.productName)
        val states = mutableListOf<LoadState>()
        // Every refresh state the adapter reports is collected. The wait can then demand a Loading
        // followed, as the last state, by NotLoading, which shows the list truly reloaded rather
        // than the old one still showing.
        adapter.addLoadStateListener { states += it.source.refresh }
        adapter.refresh()
        assertTrue(AppHost.waitUntil { LoadState.Loading in states && states.last() is LoadState.NotLoading && steps.names().size == 4 })
        // After the reload the count item is first again, so paging restarted from the first page.
        assertEquals("4", adapter.peek(0)!!.productName)
    }

    @Test
    fun `a full page of 20 leads to the next page, a shorter one is the last, an empty first page is the empty state`() = runBlocking {
        // A page function giving 20 items for page 0 and 3 for any other page. Page 0 therefore
        // fills the load size of 20, and page 1 falls short.
        val pages = GenericPagingSource({ page -> List(if (page == 0) 20 else 3) { page } })
        val first = pages.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        // The full first page leads to key 1. The shorter page loaded at key 1 below gets no next
        // key.
        assertEquals(1, first.nextKey)
        assertEquals(null, (pages.load(PagingSource.LoadParams.Append(1, 20, false)) as PagingSource.LoadResult.Page).nextKey)
        // An empty first page comes back as an Error whose message is GenericPagingSource.EMPTY,
        // not as an empty Page.
        val empty = GenericPagingSource({ emptyList<Int>() }).load(PagingSource.LoadParams.Refresh(null, 20, false))
        assertEquals(GenericPagingSource.EMPTY, (empty as PagingSource.LoadResult.Error).throwable.message)
    }

    @Test
    fun `a search without matches shows an empty list with a count of 0`() {
        steps.open()
        steps.submit("zzz")
        // With no match, the list holds only the count item, reading 0.
        assertTrue(AppHost.waitUntil { steps.plp()?.snapshot()?.items?.singleOrNull()?.productName == "0" })
    }

    @Test
    fun `view all lists a category with its sub-category chips, and a chip narrows the list`() {
        steps.open()
        // Skincare opens the category and View all lists its four products with chips. The Body
        // Care chip should then narrow the list to the two body products.
        steps.tap("Skincare")
        steps.tap("View all Skincare")
        steps.listed(4)
        steps.tap("Body Care")
        shows("Shea Body Lotion 400ml", "Oat Body Wash 500ml")
    }

    @Test
    fun `a brand value and then a price range filter the list`() {
        filterByNordvik()
        press(R.id.btnFilter)
        steps.tap("Price")
        val slider = dialog<RangeFilterFragment>().findViewById<RangeSlider>(R.id.priceRange)
        // The thumbs start at the two ends of the filtered products' price range, 25 and 29. Three
        // quarters of that track is 25 + 0.75 × 4 = 28.
        assertEquals(listOf(25f, 29f), slider.values)
        // drags the top thumb from the right end to three quarters of the track (about 28)
        listOf(MotionEvent.ACTION_DOWN to 0.95f, MotionEvent.ACTION_MOVE to 0.75f, MotionEvent.ACTION_UP to 0.75f).forEach { (action, at) ->
            slider.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, slider.width * at, slider.height / 2f, 0))
        }
        dialog<RangeFilterFragment>().findViewById<View>(R.id.btnApplyRange).performClick()
        // With the top price near 28, the test expects only Oat Body Wash of the two Nordvik
        // products to remain.
        shows("Oat Body Wash 500ml")
    }

    @Test
    fun `a sort after a brand filter keeps the filter`() {
        filterByNordvik()
        press(R.id.btnSort)
        steps.tap("Price Low to High")
        // Order matters here: Oat Body Wash must come first, and only the two Nordvik products may
        // appear, which shows the filter survived the sort.
        assertTrue(AppHost.waitUntil { steps.names() == listOf("Oat Body Wash 500ml", "Shea Body Lotion 400ml") && steps.shown() })
    }

    @Test
    fun `a sort option reorders the list and names the sort button`() {
        search("care", 4)
        press(R.id.btnSort)
        steps.tap("Price Low to High")
        assertTrue(AppHost.waitUntil { steps.names() == care.reversed() && steps.shown() })
        // After a sort, the sort button shows the chosen option's label.
        assertEquals("Price Low to High", plp().findViewById<TextView>(R.id.btnSort).text.toString())
    }

    @Test
    fun `the heart on a card adds the product to the wishlist and a second tap takes it out`() {
        search("shampoo", 1)
        val list = plp().findViewById<VeilRecyclerFrameView>(R.id.rvProductList).recyclerView
        // The card at adapter position 1, the first product after the count item. It is looked up
        // again on each call because the holder at that position can be rebound or replaced after
        // a change.
        val heart = { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<CheckedTextView>(R.id.cbWishlistBtn) }
        assertTrue(AppHost.waitUntil { heart() != null })
        heart()!!.performClick()
        // After the first tap, the wishlist should hold only the shampoo product P1009, and the
        // heart should read as checked.
        assertTrue(AppHost.waitUntil { steps.wishlist() == listOf("P1009") })
        assertTrue(heart()!!.isChecked)
        heart()!!.performClick()
        assertTrue(AppHost.waitUntil { steps.wishlist().isEmpty() })
    }
}
