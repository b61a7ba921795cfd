/*
 * Robolectric tests that drive the bag tab through real views. Each test launches the app, adds
 * two units of one product through the OrderRepository taken from Koin, and selects the bag tab.
 * It then clicks a row, the quantity dialog, the coupon form or checkout. Results are checked
 * through on-screen texts, bottom-navigation badges, the wishlist repository and the intent
 * Robolectric records for a started activity.
 */
package com.ralvilix.watsons

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.Order
import com.ralvilix.core.domain.product.model.mapProduct
import com.ralvilix.core.domain.wishlist.WishlistRepository
import com.ralvilix.watsons.activity.CheckoutActivity
import com.ralvilix.watsons.activity.CheckoutContract
import com.ralvilix.watsons.activity.RootActivity
import com.ralvilix.watsons.presentation.common.components.ProductQuantitySelector
import com.ralvilix.watsons.presentation.home.FeedFragment
import com.ralvilix.watsons.presentation.order.BasketFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.launcher.AppHost

@RunWith(RobolectricTestRunner::class)
class BagJobsTest {
    /**
     * Stops the global Koin context after each test, so the next launch does not meet the previous
     * test's container.
     */
    @After
    fun tearDown() { stopKoin() }

    /**
     * Fetches the requested type from the global Koin context the launched app runs on.
     */
    private inline fun <reified T> koin(): T = KoinContextHandler.get().get()

    /** From the start, two of a product go into the bag through the app's repository, then the bag tab opens. */
    private fun openBag(): RootActivity {
        val activity = AppHost.launch()
        // The result of every waitUntil is asserted, so a condition that never holds fails the
        // test at that step instead of at a later lookup.
        assertTrue(AppHost.waitUntil { AppHost.find<FeedFragment>(activity) != null })
        // Fills the bag directly through the repository instead of through product screens; the
        // copy gives the product a SKU id, and runBlocking waits for the suspend call.
        runBlocking { koin<OrderRepository>().addToBasket("P1001".mapProduct().copy(skuId = "S1001"), 2) }
        // Setting selectedItemId runs the same item-selected listener a tap on the tab would.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_bag
        assertTrue(AppHost.waitUntil { "Hydrating Gel Cream 50ml" in AppHost.texts(activity) })
        return activity
    }

    /**
     * Null when the tab has no badge, which is what the removal tests expect.
     */
    private fun RootActivity.badge(id: Int) = findViewById<BottomNavigationView>(R.id.bottom_navigation).getBadge(id)?.number
    /**
     * The bag holds one product in every test, so the first child is that product's row.
     */
    private fun RootActivity.row() = findViewById<RecyclerView>(R.id.rvBasketItems).getChildAt(0)
    private fun RootActivity.emptyBag() = findViewById<View>(R.id.tvEmptyBag).isShown

    @Test
    fun `the bag shows its items, totals and badge`() {
        val activity = openBag()
        val texts = AppHost.texts(activity)
        // Two units at 69.00 each give the 138.00 subtotal. The badge counts units (2), not
        // products (1).
        assertTrue(texts.containsAll(listOf("Subtotal", "AED 138.00", "Your order qualifies for free delivery")))
        assertEquals(2, activity.badge(R.id.nav_bag))
    }

    @Test
    fun `the quantity selector changes an item's quantity`() {
        val activity = openBag()
        activity.row().findViewById<View>(R.id.tilQuantity).performClick()
        assertTrue(AppHost.waitUntil { AppHost.find<ProductQuantitySelector>(activity) != null })
        val list = AppHost.find<ProductQuantitySelector>(activity)!!.requireDialog().findViewById<RecyclerView>(R.id.rvQuantityList)
        // Adapter position 2 is the third entry, which the assertions below show to be quantity 3.
        // The wait covers the dialog's list not yet being laid out.
        assertTrue(AppHost.waitUntil { list.findViewHolderForAdapterPosition(2) != null })
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(AppHost.waitUntil { activity.badge(R.id.nav_bag) == 3 })
        assertEquals("3", activity.row().findViewById<TextView>(R.id.tilQuantity).text.toString())
        // Three units at 69.00 give 207.00.
        assertTrue("AED 207.00" in AppHost.texts(activity))
    }

    @Test
    fun `an item is removed from the bag`() {
        val activity = openBag()
        activity.row().findViewById<View>(R.id.tvRemoveBtn).performClick()
        // Removing the only product shows the empty-bag view and leaves no badge on the bag tab.
        assertTrue(AppHost.waitUntil { activity.emptyBag() })
        assertEquals(null, activity.badge(R.id.nav_bag))
    }

    @Test
    fun `an item moves from the bag to the wishlist`() {
        val activity = openBag()
        activity.row().findViewById<View>(R.id.tvMoveToWishListBtn).performClick()
        assertTrue(AppHost.waitUntil { activity.emptyBag() })
        // After the move, the wishlist badge counts one product and the bag badge is gone.
        assertEquals(1, activity.badge(R.id.nav_wishlist))
        assertEquals(null, activity.badge(R.id.nav_bag))
        // The cast throws, failing the test, if the repository returned anything but
        // Result.Success.
        val wishlist = runBlocking { koin<WishlistRepository>().getWishlist() } as Result.Success
        assertEquals(listOf("P1001"), wishlist.data.products.map { it.productId })
    }

    @Test
    fun `a refused coupon shows the error, a valid one applies and is removed`() {
        val activity = openBag()
        val layout = activity.findViewById<TextInputLayout>(R.id.discountCodeLayout)
        activity.findViewById<View>(R.id.tvPromoHeader).performClick()
        // Writes the code straight into the input view and clicks submit, with no keyboard events
        // involved.
        fun submit(code: String) {
            activity.findViewById<TextView>(R.id.discountCodeInput).text = code
            activity.findViewById<View>(R.id.submitDiscountCode).performClick()
        }
        submit("BOGUS")
        // A refused code appears as the TextInputLayout's error text.
        assertTrue(AppHost.waitUntil { layout.error == "This coupon code is not valid" })
        submit("SAVE10")
        val remove = activity.findViewById<TextView>(R.id.tvCouponRemoveBtn)
        assertTrue(AppHost.waitUntil { remove.isShown && remove.text == "Coupon SAVE10 applied" })
        // 124.20 is the 138.00 subtotal less 13.80, a tenth of it.
        assertTrue("AED 124.20" in AppHost.texts(activity))
        remove.performClick()
        // Removing the coupon hides the remove button and shows the input layout again, and the
        // discounted total disappears.
        assertTrue(AppHost.waitUntil { layout.isShown && !remove.isShown })
        assertTrue("AED 124.20" !in AppHost.texts(activity))
    }

    @Test
    fun `checkout starts CheckoutActivity with the bag's order`() {
        val activity = openBag()
        activity.findViewById<View>(R.id.btnCheckout).performClick()
        // Checkout is started for a result, so the intent is read from Robolectric's record of
        // activities started for a result, not of plain starts.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(CheckoutActivity::class.java.name, started.component?.className)
        val order = started.getSerializableExtra(CheckoutContract.ORDER_OBJ) as Order
        // The Order passed as a Serializable extra keeps the bag's quantity of 2 for its one
        // product.
        assertEquals(listOf(2), order.productList.map { it.quantitySelected })
    }
}
