package com.ralvilix.watsons

import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.ralvilix.watsons.presentation.account.ConfirmationDialog
import com.ralvilix.watsons.presentation.account.ListDialog
import com.ralvilix.watsons.presentation.account.LoyaltyLinkingDialog
import com.ralvilix.watsons.presentation.account.LoyaltyTransactionsFragment
import com.ralvilix.watsons.presentation.account.OrderDetailFragment
import com.ralvilix.watsons.presentation.account.OrderHistoryFragment
import com.ralvilix.watsons.presentation.account.SignInFragment
import com.ralvilix.watsons.presentation.account.StoreLocatorFragment
import com.ralvilix.watsons.presentation.account.address.AddressBookFragment
import com.ralvilix.watsons.presentation.account.address.AddressFormDialog
import com.ralvilix.watsons.presentation.account.card.CardFormFragment
import com.ralvilix.watsons.presentation.account.card.SavedCardsFragment
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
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

    @org.junit.Before
    fun logs() { org.robolectric.shadows.ShadowLog.stream = System.out; println("TEST " + name.methodName) }

    @get:org.junit.Rule
    val name = org.junit.rules.TestName()

    private fun addresses() = Acct.api("GET", "api/v1/users/shipping-address").getJSONArray("data")
    private fun cards() = Acct.api("GET", "api/v1/users/cards").getJSONArray("data")
    private fun texts(f: androidx.fragment.app.Fragment) = AppHost.texts(Acct.view(f))

    private fun addAddress(line: String) = Acct.api("POST", "api/v1/users/shipping-address", """{"city":"DXB","area":"DXB-MAR","addressLine1":"$line",
        "country":"AE","firstName":"Mona","lastName":"Aziz","mobile":{"dialCode":"+971","number":"501112233"}}""")

    /** Posts the signed form with the card fields to the card page; returns where the page sends the browser. */
    private fun cardPage(url: String, form: String) =
        Acct.call("POST", url.removePrefix(AppHost.server.baseUrl()), form, type = "application/x-www-form-urlencoded").header("Location")!!

    private fun signedForm(signed: JSONObject, card: String = "card_type=001&card_expiry_date=12-2031&card_number=4111111111111111") =
        signed.getJSONObject("signedData").let { f -> f.keys().asSequence().joinToString("&") { "$it=" + java.net.URLEncoder.encode(f.getString(it), "utf-8") } } + "&" + card

    /** Buys one item for collection at ST01 with a new card, as the customer's other device would. */
    private fun placeOrder(token: String? = Acct.token()) {
        Acct.api("POST", "api/v1/orders/cart/item", """{"productId":"P1001","skuId":"S1001","quantity":1}""", token)
        val shipment = Acct.api("GET", "api/v1/orders/cart", null, token).getJSONObject("data").getJSONArray("shipments").getJSONObject(0).getString("shipmentId")
        Acct.api("PATCH", "api/v1/orders/shipping-details", """{"fulfilmentType":"CNC","shipments":[{"shipmentId":"$shipment","storeId":"ST01",
            "contactDetails":{"firstName":"Mona","lastName":"Aziz","email":"mona@example.com"}}]}""", token)
        val signed = Acct.api("POST", "api/v1/orders/payment/signed-data", """{"cardHolderName":"Mona Aziz","newCard":true}""", token).getJSONObject("data")
        assertTrue(cardPage(signed.getString("paymentGatewayUrl"), signedForm(signed)).contains("process-payment-success"))
    }

    @Test
    fun `J67 the address book lists the addresses and sets another default`() {
        val email = Acct.newCustomer("Mona")
        val activity = Acct.toSignIn()
        Acct.signIn(activity, email)
        addAddress("Tower 1"); addAddress("Tower 2")
        Acct.click(Acct.waitFor<com.ralvilix.watsons.presentation.account.MyAccountFragment>(activity).requireView(), R.id.ivAddressBook)
        val book = Acct.waitFor<AddressBookFragment>(activity)
        val list = book.requireView().findViewById<RecyclerView>(R.id.addressListView)
        assertTrue(AppHost.waitUntil { list.adapter?.itemCount == 2 })
        Acct.clickRow(list, 0)
        Acct.click(list.findViewHolderForAdapterPosition(1)!!.itemView, R.id.btnMakeDefault)
        assertTrue(AppHost.waitUntil { addresses().getJSONObject(1).getBoolean("prefferred") })
        assertEquals(false, addresses().getJSONObject(0).getBoolean("prefferred"))
    }

    @Test
    fun `J68 add, edit and delete an address with the city and area lists`() {
        val (activity, book) = Acct.open<AddressBookFragment>(R.id.ivAddressBook, Acct.newCustomer("Sami"))
        Acct.click(book.requireView(), R.id.bAction)
        var form = Acct.view(Acct.waitFor<AddressFormDialog>(activity))
        Acct.click(form, R.id.bSaveAddress)
        assertTrue("city required", Acct.error(form, R.id.tilCity) != null)
        Acct.click(form, R.id.tieCity)
        Acct.clickRow(Acct.view(Acct.waitFor<ListDialog>(activity)).findViewById(R.id.simpleListView), 1)
        assertTrue(AppHost.waitUntil { form.findViewById<TextView>(R.id.tieCity).text.toString() == "Abu Dhabi" })
        Acct.click(form, R.id.tieArea)
        Acct.clickRow(Acct.view(Acct.waitFor<ListDialog>(activity)).findViewById(R.id.simpleListView), 1)
        assertTrue(AppHost.waitUntil { form.findViewById<TextView>(R.id.tieArea).text.toString() == "Khalifa City" })
        Acct.type(form, R.id.tieMobileNumber, "501234999")
        Acct.type(form, R.id.tieAddress, "Villa 7")
        Acct.click(form, R.id.bSaveAddress)
        assertTrue(AppHost.waitUntil { addresses().length() == 1 && Acct.all(activity.supportFragmentManager).none { it is AddressFormDialog } })
        assertEquals("AUH-KHC", addresses().getJSONObject(0).getJSONObject("areaInfo").getString("areaCode"))
        val list = book.requireView().findViewById<RecyclerView>(R.id.addressListView)
        Acct.clickRow(list, 0)
        Acct.click(list.findViewHolderForAdapterPosition(0)!!.itemView, R.id.btnEditAddress)
        form = Acct.view(Acct.waitFor<AddressFormDialog>(activity))
        Acct.type(form, R.id.tieAddress, "Villa 9")
        Acct.click(form, R.id.bSaveAddress)
        assertTrue(AppHost.waitUntil { addresses().getJSONObject(0).getString("addressLine1") == "Villa 9" })
        AppHost.waitUntil(3) { false }
        Acct.click(list.findViewHolderForAdapterPosition(0)!!.itemView, R.id.btnEditAddress)
        Acct.click(Acct.view(Acct.waitFor<AddressFormDialog>(activity)), R.id.bDeleteAddress)
        Acct.click(Acct.view(Acct.waitFor<ConfirmationDialog>(activity)), R.id.bAction)
        assertTrue(AppHost.waitUntil { addresses().length() == 0 })
    }

    @Test
    fun `J69 saved cards are listed and one is removed`() {
        val email = Acct.newCustomer("Dana")
        val activity = Acct.toSignIn()
        Acct.signIn(activity, email)
        val signed = Acct.api("POST", "api/v1/users/card/signed-data", """{"cardHolderName":"Dana Karim"}""").getJSONObject("data")
        assertTrue(cardPage(signed.getString("paymentGatewayUrl"), signedForm(signed)).contains("process-token-success"))
        Acct.click(Acct.waitFor<com.ralvilix.watsons.presentation.account.MyAccountFragment>(activity).requireView(), R.id.ivSavedCards)
        val saved = Acct.waitFor<SavedCardsFragment>(activity)
        val list = saved.requireView().findViewById<RecyclerView>(R.id.cardListView)
        assertTrue(AppHost.waitUntil { list.adapter?.itemCount == 1 })
        Acct.clickRow(list, 0)
        assertTrue(texts(saved).toString(), texts(saved).any { "1111" in it })
        Acct.click(list.findViewHolderForAdapterPosition(0)!!.itemView, R.id.btnRemoveCard)
        assertTrue(AppHost.waitUntil { cards().length() == 0 && list.adapter?.itemCount == 0 })
    }

    @Test
    fun `J70 add a card through the card page`() {
        val (activity, saved) = Acct.open<SavedCardsFragment>(R.id.ivSavedCards, Acct.newCustomer("Yara"))
        Acct.click(saved.requireView(), R.id.bAction)
        val form = Acct.waitFor<CardFormFragment>(activity)
        val view = form.requireView()
        "4111111111111111".forEach { view.findViewById<TextView>(R.id.tetCardNumber).append(it.toString()) }
        Acct.click(view, R.id.tieMonth)
        Acct.clickRow(Acct.view(Acct.waitFor<ListDialog>(activity)).findViewById(R.id.simpleListView), 11)
        Acct.click(view, R.id.tieYear)
        Acct.clickRow(Acct.view(Acct.waitFor<ListDialog>(activity)).findViewById(R.id.simpleListView), 3)
        assertTrue(AppHost.waitUntil { view.findViewById<TextView>(R.id.tieYear).text.isNotEmpty() })
        assertEquals("Yara Karim", view.findViewById<TextView>(R.id.tetCardHolder).text.toString())
        Acct.click(view, R.id.btnSaveContinue)
        val vm = form.getViewModel<AccountViewModel>()
        assertTrue(AppHost.waitUntil { vm.saveCardRequest.value != null })
        val request = vm.saveCardRequest.value!!
        val next = cardPage(request.requestUrl, request.requestParams)
        val web = view.findViewById<WebView>(R.id.webView)
        shadowOf(web).webViewClient.onPageStarted(web, next, null)
        assertTrue(AppHost.waitUntil { Acct.success() != null })
        assertEquals("Visa", cards().getJSONObject(0).getString("cardType"))
    }

    @Test
    fun `J71 J72 order history opens an order and its store on the map`() {
        val email = Acct.newCustomer("Hana")
        val activity = Acct.toSignIn()
        Acct.signIn(activity, email)
        placeOrder()
        Acct.click(Acct.waitFor<com.ralvilix.watsons.presentation.account.MyAccountFragment>(activity).requireView(), R.id.ivOrderHistory)
        val history = Acct.waitFor<OrderHistoryFragment>(activity)
        val list = history.requireView().findViewById<RecyclerView>(R.id.orderListView)
        assertTrue(AppHost.waitUntil { list.adapter?.itemCount == 1 })
        Acct.clickRow(list, 0)
        val detail = Acct.waitFor<OrderDetailFragment>(activity)
        assertTrue(AppHost.waitUntil { texts(detail).contains("City Centre Mall") })
        Acct.click(detail.requireView(), R.id.openMap)
        Acct.waitFor<StoreLocatorFragment>(activity)
    }

    @Test
    fun `J73 loyalty points and transactions`() {
        val email = Acct.newCustomer("Lina")
        val token = Acct.login(email)
        Acct.api("POST", "api/v1/loyalty/otp/generation", "{}", token)
        Acct.api("POST", "api/v1/loyalty/otp/validation/" + AppHost.server.lastOtp(email), "{}", token)
        placeOrder(token)
        val (_, screen) = Acct.open<LoyaltyTransactionsFragment>(R.id.ivLoyaltyTransactions, email)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.transactionListView)
        assertTrue(AppHost.waitUntil { list.adapter?.itemCount == 1 })
        Acct.clickRow(list, 0)
        Acct.click(list.findViewHolderForAdapterPosition(0)!!.itemView, R.id.heading)
        assertTrue(texts(screen).toString(), AppHost.waitUntil { texts(screen).any { it.startsWith("Online order") } })
        assertTrue(texts(screen).toString(), texts(screen).any { it.matches(Regex("\\d+ points worth AED \\d+")) })
    }

    @Test
    fun `J74 link the loyalty card with the one-time code, a wrong code refused`() {
        val email = Acct.newCustomer("Reem")
        val (activity, screen) = Acct.open<LoyaltyTransactionsFragment>(R.id.ivLoyaltyTransactions, email)
        Acct.click(screen.requireView(), R.id.ivLoyaltyWarning)
        val dialog = Acct.view(Acct.waitFor<LoyaltyLinkingDialog>(activity))
        Acct.click(dialog, R.id.bSendOTP)
        assertTrue(AppHost.waitUntil { AppHost.server.lastOtp(email) != null })
        val digits = listOf(R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six)
        val code = AppHost.server.lastOtp(email)
        val wrong = code.map { '0' + (it - '0' + 1) % 10 }.joinToString("")
        wrong.forEachIndexed { i, c -> Acct.type(dialog, digits[i], c.toString()) }
        Acct.click(dialog, R.id.bValidateOTP)
        assertTrue(AppHost.waitUntil { dialog.findViewById<TextView>(R.id.errorMessage).isShown })
        digits.forEachIndexed { i, id -> Acct.type(dialog, id, code[i].toString()) }
        Acct.click(dialog, R.id.bValidateOTP)
        assertTrue(AppHost.waitUntil { Acct.success() != null })
        assertTrue(Acct.api("GET", "api/v1/users/my-account/overview").getJSONObject("data").getBoolean("loyaltyLinked"))
    }

    @Test
    fun `J75 the store locator lists the stores and filters them by city`() {
        val activity = Acct.toSignIn()
        Acct.clickRow(Acct.waitFor<SignInFragment>(activity).requireView().findViewById(R.id.staticLinksView), "Store locator")
        val locator = Acct.waitFor<StoreLocatorFragment>(activity)
        val stores = locator.requireView().findViewById<RecyclerView>(R.id.storeListView)
        assertTrue(AppHost.waitUntil { stores.adapter?.itemCount == 3 })
        Acct.clickRow(locator.requireView().findViewById(R.id.cityListView), "Abu Dhabi")
        assertTrue(AppHost.waitUntil { stores.adapter?.itemCount == 1 })
        Acct.clickRow(stores, "Reem Central")
        var map: GoogleMap? = null
        locator.requireView().findViewById<MapView>(R.id.mapView).getMapAsync { map = it }
        assertTrue(AppHost.waitUntil { map?.cameraTarget == LatLng(24.4958, 54.4053) })
        assertEquals(1, map!!.markers.size)
    }
}
