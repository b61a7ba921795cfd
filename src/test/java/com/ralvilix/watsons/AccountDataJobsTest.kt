/*
 * Checks the account screens end to end. Some steps call the server's user, cart and order
 * endpoints directly to set up data or read it back. Other steps drive the screens by clicking
 * rows and buttons and typing into fields. After each screen action, the tests poll the server
 * with AppHost.waitUntil until the stored data shows the change. Card and order setups post a
 * signed form to the card page and follow its Location header, and the card test feeds that target
 * to the WebView client by hand.
 */
package com.ralvilix.watsons

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.ralvilix.watsons.presentation.account.*
import com.ralvilix.watsons.presentation.account.address.AddressBookFragment
import com.ralvilix.watsons.presentation.account.address.AddressFormDialog
import com.ralvilix.watsons.presentation.account.card.CardFormFragment
import com.ralvilix.watsons.presentation.account.card.SavedCardsFragment
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.order.viewmodel.OrderViewModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.launcher.AppHost

@RunWith(RobolectricTestRunner::class)
class AccountDataJobsTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Reads the stored shipping addresses back from the server to confirm what the screens saved.
     */
    private fun addresses() = Acct.api("GET", "api/v1/users/shipping-address").getJSONArray("data")
    private fun cards() = Acct.api("GET", "api/v1/users/cards").getJSONArray("data")
    /**
     * Finds a RecyclerView by id in a fragment's view.
     */
    private fun list(f: androidx.fragment.app.Fragment, id: Int) = Acct.view(f).findViewById<RecyclerView>(id)
    /**
     * Waits for the list dialog that a field opens and clicks the row with the given text.
     */
    private fun pick(activity: com.ralvilix.watsons.activity.RootActivity, text: String) = Acct.clickRow(list(Acct.waitFor<ListDialog>(activity), R.id.simpleListView), text = text)

    /** Registers a new customer and returns the e-mail. */
    private fun newCustomer(first: String): String {
        // The e-mail is built from the first name, so each name registers its own address.
        val email = "${first.lowercase()}@example.com"
        // An anonymous token is fetched first, because the registration request is sent with a
        // guest token.
        val guest = Acct.api("POST", "auth/v1/token", """{"grantType":"Anonymous","serviceUrl":"app"}""", null).getJSONObject("data").getString("token")
        Acct.api("POST", "api/v1/users/registration", """{"email":"$email","password":"Passw0rd!","firstName":"$first","lastName":"Karim",
            "mobile":{"dialCode":"+971","number":"509990011"}}""", guest)
        return email
    }

    /** Posts the signed form and the card fields to the card page; returns the page it sends the browser on to. */
    private fun cardPage(url: String, form: String) = Acct.call("POST", url, form, null, "application/x-www-form-urlencoded").header("Location")!!

    /** Buys one item for collection at City Centre Mall, paying with a new card. */
    private fun placeOrder(token: String) {
        // Puts one unit of P1001 into the cart.
        Acct.api("POST", "api/v1/orders/cart/item", """{"productId":"P1001","skuId":"S1001","quantity":1}""", token)
        val cart = Acct.api("GET", "api/v1/orders/cart", null, token).getJSONObject("data")
        // Sets store collection at ST01 for the cart's first shipment, with the contact details
        // the order detail screen later shows.
        Acct.api("PATCH", "api/v1/orders/shipping-details", """{"fulfilmentType":"CNC","shipments":[{"shipmentId":"${cart.getJSONArray("shipments")
            .getJSONObject(0).getString("shipmentId")}","storeId":"ST01","contactDetails":{"firstName":"Sara","lastName":"Haddad","mobile":{"dialCode":"+971","number":"501234567"}}}]}""", token)
        // Signed data for paying with a new card; its gateway URL and fields are posted to the
        // card page.
        val signed = Acct.api("POST", "api/v1/orders/payment/signed-data", """{"cardHolderName":"Sara Haddad","newCard":true}""", token).getJSONObject("data")
        // The order counts as placed only if the card page redirects to the payment success page.
        assertTrue(cardPage(signed.getString("paymentGatewayUrl"), Acct.signedForm(signed)).contains("process-payment-success"))
    }

    @Test
    fun `the address book lists the addresses and makes another one default`() {
        val token = Acct.login()
        // Posts two addresses; the second one is made default through the screen below.
        for (line in listOf("Tower 1", "Tower 2")) Acct.api("POST", "api/v1/users/shipping-address", """{"city":"DXB","area":"DXB-MAR",
            "addressLine1":"$line","country":"AE","firstName":"Sara","lastName":"Haddad","mobile":{"number":"501234567"}}""", token)
        val (_, book) = Acct.open<AddressBookFragment>(R.id.ivAddressBook)
        Acct.click(Acct.clickRow(list(book, R.id.addressListView), text = "Tower 2"), R.id.btnMakeDefault)
        // Polls until the second address is stored as preferred; the first must then no longer be.
        assertTrue(AppHost.waitUntil { addresses().getJSONObject(1).getBoolean("prefferred") })
        assertEquals(false, addresses().getJSONObject(0).getBoolean("prefferred"))
    }

    @Test
    fun `add, edit and delete an address with the city and area lists`() {
        val (activity, book) = Acct.open<AddressBookFragment>(R.id.ivAddressBook)
        // bAction on the address book opens the address form dialog.
        Acct.click(book.requireView(), R.id.bAction)
        var form = Acct.view(Acct.waitFor<AddressFormDialog>(activity))
        Acct.type(form, R.id.tieAddress, "Villa 7")
        Acct.click(form, R.id.bSaveAddress)
        // Saving without a city shows an error on the city field.
        assertTrue("city required", Acct.error(form, R.id.tilCity) != null)
        Acct.click(form, R.id.tieCity)
        // City and area come from list dialogs, and the area is picked after the city.
        pick(activity, "Abu Dhabi")
        Acct.click(form, R.id.tieArea)
        pick(activity, "Khalifa City")
        Acct.click(form, R.id.bSaveAddress)
        // Waits both for the stored area code and for the form dialog to close.
        assertTrue(AppHost.waitUntil { addresses().optJSONObject(0)?.getJSONObject("areaInfo")?.getString("areaCode") == "AUH-KHC" &&
            Acct.all(activity.supportFragmentManager).none { it is AddressFormDialog } })
        // Opens the edit form from the first row.
        Acct.click(Acct.clickRow(list(book, R.id.addressListView), 0), R.id.btnEditAddress)
        form = Acct.view(Acct.waitFor<AddressFormDialog>(activity))
        Acct.type(form, R.id.tieAddress, "Villa 9")
        Acct.click(form, R.id.bSaveAddress)
        assertTrue(AppHost.waitUntil { addresses().getJSONObject(0).getString("addressLine1") == "Villa 9" })
        Acct.click(Acct.clickRow(list(book, R.id.addressListView), text = "Villa 9"), R.id.btnEditAddress)
        // Deleting starts from the edit form and only goes through after the confirmation dialog.
        Acct.click(Acct.view(Acct.waitFor<AddressFormDialog>(activity)), R.id.bDeleteAddress)
        Acct.click(Acct.view(Acct.waitFor<ConfirmationDialog>(activity)), R.id.bAction)
        assertTrue(AppHost.waitUntil { addresses().length() == 0 })
    }

    @Test
    fun `saved cards are listed and one is removed`() {
        // Saves a card through the card page before the screen is opened.
        val signed = Acct.api("POST", "api/v1/users/card/signed-data", """{"cardHolderName":"Sara Haddad"}""", Acct.login()).getJSONObject("data")
        assertTrue(cardPage(signed.getString("paymentGatewayUrl"), Acct.signedForm(signed)).contains("process-token-success"))
        val (_, saved) = Acct.open<SavedCardsFragment>(R.id.ivSavedCards)
        // The row is found by the masked ending of the card number.
        val row = Acct.clickRow(list(saved, R.id.cardListView), text = "Ends in 1111")
        Acct.click(row, R.id.btnRemoveCard)
        // Both the server's list and the screen's list must end up empty.
        assertTrue(AppHost.waitUntil { cards().length() == 0 && list(saved, R.id.cardListView).adapter?.itemCount == 0 })
    }

    @Test
    fun `add a card through the card page`() {
        val (activity, saved) = Acct.open<SavedCardsFragment>(R.id.ivSavedCards)
        Acct.click(saved.requireView(), R.id.bAction)
        val form = Acct.waitFor<CardFormFragment>(activity)
        val view = form.requireView()
        "4111111111111111".forEach { view.findViewById<TextView>(R.id.tetCardNumber).append(it.toString()) }
        Acct.click(view, R.id.tieMonth)
        // Month rows begin with the month number followed by a dash.
        pick(activity, "12 - ")
        Acct.click(view, R.id.tieYear)
        pick(activity, "2031")
        // The holder name is already filled in without any typing.
        assertEquals("Sara Haddad", view.findViewById<TextView>(R.id.tetCardHolder).text.toString())
        Acct.click(view, R.id.btnSaveContinue)
        // The card page does not load in a WebView here: post the app's signed form as the WebView would.
        val request = form.getViewModel<AccountViewModel>().saveCardRequest
        // Waits until the view model publishes the request URL and parameters.
        assertTrue(AppHost.waitUntil { request.value != null })
        val web = view.findViewById<WebView>(R.id.webView)
        // Tells the WebView client that the page started at the card page's redirect target, as a
        // real load would after the post.
        shadowOf(web).webViewClient.onPageStarted(web, cardPage(request.value!!.requestUrl, request.value!!.requestParams), null)
        assertTrue(Acct.success())
        // The stored card type confirms that the card was saved.
        assertEquals("Visa", cards().getJSONObject(0).getString("cardType"))
    }

    @Test
    fun `order history opens an order and its store on the map`() {
        placeOrder(Acct.login())
        val (activity, history) = Acct.open<OrderHistoryFragment>(R.id.ivOrderHistory)
        // Checks the screen title.
        assertEquals("Order history", history.requireView().findViewById<TextView>(R.id.tbTitle).text.toString())
        Acct.clickRow(list(history, R.id.orderListView), 0)
        val detail = Acct.waitFor<OrderDetailFragment>(activity)
        assertTrue(AppHost.waitUntil { detail.getViewModel<OrderViewModel>().order.value != null }) // the fetched order, bound over the passed one
        // The store name must appear exactly once among the detail's texts.
        assertEquals(listOf("City Centre Mall"), AppHost.texts(detail.requireView()).filter { it == "City Centre Mall" })
        // The mobile number posted in the shipping details is shown on the detail screen.
        assertTrue("Mobile: +971501234567" in AppHost.texts(detail.requireView()))
        Acct.click(detail.requireView(), R.id.openMap)
        val stores = list(Acct.waitFor<StoreLocatorFragment>(activity), R.id.storeListView)
        // The locator opened from an order lists only that order's store.
        assertTrue(AppHost.waitUntil { stores.adapter?.itemCount == 1 })
        Acct.clickRow(stores, text = "City Centre Mall")
    }

    @Test
    fun `loyalty points and transactions`() {
        placeOrder(Acct.login())
        val (_, screen) = Acct.open<LoyaltyTransactionsFragment>(R.id.ivLoyaltyTransactions)
        // Expands the first transaction row by clicking its heading.
        Acct.click(Acct.clickRow(list(screen, R.id.transactionListView), 0), R.id.heading)
        val texts = { AppHost.texts(screen.requireView()) }
        // The failure message prints every text on the screen.
        assertTrue(texts().toString(), AppHost.waitUntil { texts().any { it.startsWith("Online order") } })
        // Expects the points summary text exactly.
        assertTrue(texts().toString(), texts().contains("2569 points worth AED 25"))
    }

    @Test
    fun `link the loyalty card with the one-time code, a wrong code refused`() {
        val email = newCustomer("Reem")
        val activity = Acct.toSignIn()
        Acct.signIn(activity, email)
        val dashboard = Acct.waitFor<MyAccountFragment>(activity).requireView()
        // A newly registered customer sees the loyalty warning on the dashboard.
        assertTrue("prompt shown", AppHost.waitUntil { dashboard.findViewById<View>(R.id.ivLoyaltyWarning).isShown })
        Acct.click(dashboard, R.id.ivLoyaltyWarning)
        val dialog = Acct.view(Acct.waitFor<LoyaltyLinkingDialog>(activity))
        Acct.click(dialog, R.id.bSendOTP)
        assertTrue(AppHost.waitUntil { AppHost.server.lastOtp(email) != null })
        val code = AppHost.server.lastOtp(email)
        val digits = listOf(R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six)
        // Tries a wrong code first, with each digit raised by one and 9 wrapping to 0 (123456
        // becomes 234567), and then the real code.
        for (otp in listOf(code.map { '0' + (it - '0' + 1) % 10 }.joinToString(""), code)) {
            digits.forEachIndexed { i, id -> Acct.type(dialog, id, otp[i].toString()) }
            Acct.click(dialog, R.id.bValidateOTP)
            // The error message is checked only after the wrong code.
            if (otp != code) assertTrue("refused", AppHost.waitUntil { dialog.findViewById<TextView>(R.id.errorMessage).isShown })
        }
        assertTrue(Acct.success())
        // The profile read from the server now shows the card linked.
        assertTrue(Acct.profile().getBoolean("loyaltyLinked"))
    }

    @Test
    fun `the store locator lists the stores and filters them by city`() {
        val activity = Acct.toSignIn()
        // The locator is reached from the sign-in screen's static links, without signing in.
        Acct.clickRow(list(Acct.waitFor<SignInFragment>(activity), R.id.staticLinksView), text = "Store locator")
        val locator = Acct.waitFor<StoreLocatorFragment>(activity)
        val stores = list(locator, R.id.storeListView)
        // All three stores are listed before filtering.
        assertTrue(AppHost.waitUntil { stores.adapter?.itemCount == 3 })
        Acct.clickRow(list(locator, R.id.cityListView), text = "Abu Dhabi")
        // Filtering by city leaves one store.
        assertTrue(AppHost.waitUntil { stores.adapter?.itemCount == 1 })
        Acct.clickRow(stores, text = "Reem Central")
        var map: GoogleMap? = null
        locator.requireView().findViewById<MapView>(R.id.mapView).getMapAsync { map = it }
        // Selecting the store moves the camera to its position and leaves exactly one marker.
        assertTrue(AppHost.waitUntil { map?.cameraTarget == LatLng(24.4958, 54.4053) && map!!.markers.size == 1 })
    }
}
