package com.ralvilix.digital.core

import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.example.ExampleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import stubs.launcher.AppHost
import stubs.launcher.FakeAndroidKeyStore

/** The library's call groups, each through the example caller against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class LibraryJobsTest {
    private val server = AppHost.server
    private val email = "sara@example.com"
    private val mobile = "+971501234567"

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun start(): ExampleActivity {
        FakeAndroidKeyStore.install()
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        assertTrue(AppHost.waitUntil { activity.results.any { it.startsWith("config") } })
        return activity
    }

    private fun signedIn() = start().apply { call("login") { login(email, "Passw0rd!") } }

    /** Runs [action] and returns the first new line starting with [prefix]. */
    private fun ExampleActivity.call(prefix: String, action: ExampleActivity.() -> Unit): String {
        val seen = results.size
        action()
        assertTrue("$prefix in $results", AppHost.waitUntil { results.drop(seen).any { it.startsWith(prefix) } })
        return results.drop(seen).first { it.startsWith(prefix) }
    }

    @Test
    fun `the landing screen fetches the config file and the app config`() {
        assertEquals("config 2.0.3", start().results[0])
        assertTrue(AppHost.waitUntil { ShadowLog.getLogsForTag("Config File - W").any { it.msg == "SAVE10" } })
    }

    @Test
    fun `guest login keeps the guest token for the next calls`() {
        val activity = start()
        assertTrue(activity.call("guest") { guestLogin() }.startsWith("guest G"))
        assertTrue(DataCaching(activity).getToken()!!.startsWith("Bearer "))
    }

    @Test
    fun `customer login takes the guest basket into the customer's`() {
        val activity = start()
        activity.call("guest") { guestLogin() }
        activity.call("basket") { basket("P1002", 1, "SAVE10") }
        assertEquals("login Sara", activity.call("login") { login(email, "Passw0rd!") })
        assertTrue(DataCaching(activity).getBasketDetails()!!.product_items!!.any { it.product_id == "P1002" })
    }

    @Test
    fun `basket takes products and a valid coupon only`() {
        val activity = start()
        activity.call("guest") { guestLogin() }
        assertEquals("basket P1001x2 total 124.2", activity.call("basket") { basket("P1001", 2, "SAVE10") })
        assertTrue(activity.call("basket") { basket("P1001", 1, "NOPE") }.startsWith("basket coupon refused"))
    }

    @Test
    fun `customer details are read and updated`() {
        assertEquals("customer Dr Haddad", signedIn().call("customer") { customer("Dr") })
    }

    @Test
    fun `a new address joins the saved ones`() {
        assertTrue(signedIn().call("addresses") { addAddress("12 Palm Street", "DXB", "DXB-JUM") }.contains("12palmstreet"))
    }

    @Test
    fun `a card is saved masked and a wrong number is refused`() {
        val activity = signedIn()
        assertTrue(activity.call("card") { addCard("4111111111111111") }.contains("************1111"))
        assertEquals("card refused", activity.call("card") { addCard("4111111111111112") })
    }

    @Test
    fun `an order is placed and found in the customer's orders`() {
        val activity = signedIn()
        activity.call("addresses") { addAddress("7 Marina Walk", "DXB", "DXB-MAR") }
        activity.call("basket") { basket("P1003", 1, "SAVE10") }
        val line = activity.call("order") { order() }
        assertTrue(line, Regex("order ORD\\d+ 1 total ${DataCaching(activity).getBasketDetails()!!.order_total}").matches(line))
    }

    @Test
    fun `wishlist takes a product once`() {
        val activity = signedIn()
        assertEquals("wishlist added P1004", activity.call("wishlist") { addToWishlist("P1004") })
        assertEquals("wishlist has P1004", activity.call("wishlist") { addToWishlist("P1004") })
    }

    @Test
    fun `product search finds the products and the first one opens`() {
        assertEquals("product 2 hits, Hydrating Gel Cream 50ml 69.0", start().call("product") { search("cream") })
    }

    @Test
    fun `stores come by city, nearest first, with the city list`() {
        assertEquals("stores 3 cities; Abu Dhabi: Reem Central; Dubai: Marina Walk, City Centre Mall",
            start().call("stores") { storesNear(25.08, 55.14) })
    }

    @Test
    fun `loyalty code links the card of the mobile and shows its points`() {
        val activity = start()
        activity.call("loyalty code sent") { loyaltyCode(mobile, email) }
        assertEquals("loyalty code refused", activity.call("loyalty") { loyaltyCard(mobile, email, "000000x") })
        assertTrue(activity.call("loyalty") { loyaltyCard(mobile, email, server.lastOtp(email)) }.matches(Regex("loyalty card L\\w+ \\d+ points")))
    }
}
