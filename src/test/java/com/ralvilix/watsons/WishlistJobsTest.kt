/*
 * Robolectric tests of the wishlist tab. openWishlist launches the app and adds products through
 * the WishlistRepository resolved from the running Koin context, then selects the tab and waits
 * for it to show. The tests click buttons on the first row and then check both the bottom bar's
 * badges and the repositories' own data, so the screen and the stored state are compared.
 */
package com.ralvilix.watsons

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.watsons.activity.RootActivity
import com.ralvilix.watsons.presentation.home.FeedFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.launcher.AppHost

@RunWith(RobolectricTestRunner::class)
class WishlistJobsTest {
    @After
    fun tearDown() { stopKoin() }

    /**
     * Resolves T from the Koin context that the launched app started. It works only between launch
     * and the stopKoin call in tearDown.
     */
    private inline fun <reified T> koin(): T = KoinContextHandler.get().get()

    /** From the start, the given products go into the wishlist through the app's repository, then the wishlist tab opens. */
    private fun openWishlist(vararg ids: String): RootActivity {
        val activity = AppHost.launch()
        assertTrue(AppHost.waitUntil { AppHost.find<FeedFragment>(activity) != null })
        // Each id gets a sku id made by replacing its first character with S, so P1001 becomes
        // S1001. The adds run one after another, each blocking until it finishes.
        ids.forEach { runBlocking { koin<WishlistRepository>().addToWishlist(it.mapProduct().copy(skuId = "S" + it.drop(1))) } }
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_wishlist
        // The wait looks for Hydrating Gel Cream 50ml, so every caller's ids must include P1001,
        // the product the tests open under that name.
        assertTrue(AppHost.waitUntil { "Hydrating Gel Cream 50ml" in AppHost.texts(activity) })
        return activity
    }

    /**
     * The number on a bottom tab's badge, or null when the tab has no badge.
     */
    private fun RootActivity.badge(id: Int) = findViewById<BottomNavigationView>(R.id.bottom_navigation).getBadge(id)?.number
    private fun RootActivity.click(button: Int) =
        findViewById<RecyclerView>(R.id.rvWishlist).getChildAt(0).findViewById<View>(button).performClick()
    private fun RootActivity.emptyWishlist() = findViewById<View>(R.id.tvEmptyWishlist).isShown

    @Test
    fun `the wishlist shows its products and badge`() {
        val activity = openWishlist("P1001", "P1002")
        assertTrue("Gentle Foaming Cleanser 150ml" in AppHost.texts(activity))
        assertEquals(2, activity.badge(R.id.nav_wishlist))
    }

    @Test
    fun `a product is removed from the wishlist`() {
        val activity = openWishlist("P1001")
        activity.click(R.id.btnRemoveFromWishlist)
        assertTrue(AppHost.waitUntil { activity.emptyWishlist() })
        // Removing the last product takes the wishlist badge away instead of showing 0.
        assertEquals(null, activity.badge(R.id.nav_wishlist))
        assertEquals(emptyList<Any>(), (runBlocking { koin<WishlistRepository>().getWishlist() } as Result.Success).data.products)
    }

    @Test
    fun `a product moves from the wishlist to the bag`() {
        val activity = openWishlist("P1001")
        activity.click(R.id.btnMoveToBag)
        assertTrue(AppHost.waitUntil { activity.emptyWishlist() })
        assertEquals(1, activity.badge(R.id.nav_bag))
        assertEquals(null, activity.badge(R.id.nav_wishlist))
        val bag = (runBlocking { koin<OrderRepository>().getBasket() } as Result.Success).data
        // Move to bag should put exactly one unit of the product in the basket.
        assertEquals(listOf("P1001" to 1), bag.productList.map { it.productId to it.quantitySelected })
    }
}
