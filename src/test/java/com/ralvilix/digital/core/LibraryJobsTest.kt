/*
 * Drives each group of library calls through the example activity against the replacement server
 * under Robolectric, and checks the text lines that the callbacks add to the activity's results
 * list. Every test starts the activity with the fake key store installed and waits for the config
 * line. It then uses call to run an action and wait for the first new line with a given prefix.
 * Many tests subclass a library call anonymously, so that each outcome adds its own line through
 * say. The token, user and basket carried between calls live in DataCaching, which tests read back
 * to build later requests and to check totals.
 */
package com.ralvilix.digital.core

import com.ralvilix.digital.core.api.ResetPasswordByTokenAPI
import com.ralvilix.digital.core.api.cybersource.PostToCyberSource
import com.ralvilix.digital.core.api.loyalty.ApplyLoyaltyPromoApi
import com.ralvilix.digital.core.api.shop.basket.*
import com.ralvilix.digital.core.api.shop.basket.payment.*
import com.ralvilix.digital.core.api.shop.basket.shipment.*
import com.ralvilix.digital.core.api.shop.category.DepartmentListApi
import com.ralvilix.digital.core.api.shop.customer.*
import com.ralvilix.digital.core.api.shop.customer.address.*
import com.ralvilix.digital.core.api.shop.customer.payment.*
import com.ralvilix.digital.core.api.shop.product.*
import com.ralvilix.digital.core.api.shop.search.*
import com.ralvilix.digital.core.api.shop.session.GetStoreFrontSession
import com.ralvilix.digital.core.api.storefront.*
import com.ralvilix.digital.core.api.vision.VisualSearchApi
import com.ralvilix.digital.core.model.*
import com.ralvilix.digital.core.model.customer.*
import com.ralvilix.digital.core.model.product.Product
import com.ralvilix.digital.core.model.product.ProductDetail
import com.ralvilix.digital.core.model.product.ProductOption
import com.ralvilix.digital.core.model.shop.DepartmentList
import com.ralvilix.digital.core.util.DataCaching
import com.ralvilix.digital.core.util.HtmlParser
import com.ralvilix.digital.example.ExampleActivity
import java.net.URL
import java.util.Base64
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
    /**
     * Shared replacement server, which the tests also query directly for the one-time code and the
     * reset token it handed out.
     */
    private val server = AppHost.server
    /**
     * Customer e-mail that signedIn logs in with and the loyalty and social tests use, sent
     * together with the mobile number in the loyalty calls.
     */
    private val email = "sara@example.com"
    private val mobile = "+971501234567"

    @After
    fun tearDown() {
        // Stopping Koin after every test lets the next start build the activity again, since a
        // second start would otherwise find a Koin context already running.
        stopKoin()
    }

    private fun start(): ExampleActivity {
        // Installed before the activity is built, because setup runs the activity's creation and
        // resume at once.
        FakeAndroidKeyStore.install()
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // Every test begins only after the config line arrives, so later calls do not race the
        // configuration load.
        assertTrue(AppHost.waitUntil { activity.results.any { it.startsWith("config") } })
        return activity
    }

    /**
     * Starts the activity and logs in with the shared e-mail, returning only after the login line
     * has appeared.
     */
    private fun signedIn() = start().apply { call("login") { login(email, "Passw0rd!") } }

    /** Runs [action] and returns the first new line starting with [prefix]. */
    private fun ExampleActivity.call(prefix: String, action: ExampleActivity.() -> Unit): String {
        // Only lines added after this index count, so an older line with the same prefix, such as
        // an earlier basket line, cannot satisfy the wait.
        val seen = results.size
        action()
        // When the wait times out, the failure message shows the prefix and every line collected
        // so far.
        assertTrue("$prefix in $results", AppHost.waitUntil { results.drop(seen).any { it.startsWith(prefix) } })
        // Returns the first matching new line, so if an action adds two lines with the prefix, the
        // earlier one is the result.
        return results.drop(seen).first { it.startsWith(prefix) }
    }

    /**
     * Callback overrides report through this into the same list that call watches.
     */
    private fun ExampleActivity.say(line: String) { results.add(line) }
    /**
     * Customer id of the cached user; the !! fails the test if nobody is logged in.
     */
    private val ExampleActivity.id get() = DataCaching(this).getUser()!!.customer_id
    /**
     * Read afresh on each use, so callbacks see the basket as the latest call left it.
     */
    private val ExampleActivity.bag get() = DataCaching(this).getBasketDetails()!!

    /** Opens a storefront session for the current token (its cookie goes with the storefront calls). */
    private fun ExampleActivity.session() = call("session") {
        // Reports the session object as text; with only a guest token the social test expects it
        // to print as null.
        object : GetStoreFrontSession(this@session) { override fun onWebServiceLoadedListener(anObject: Any?) = say("session $anObject") }.execute()
    }

    @Test
    fun `the landing screen fetches the config file and the app config`() {
        // The config line must be the very first result.
        assertEquals("config 2.0.3", start().results[0])
        // The app config shows up only as a log entry under this tag, so the test polls the shadow
        // log for its coupon value.
        assertTrue(AppHost.waitUntil { ShadowLog.getLogsForTag("Config File - W").any { it.msg == "SAVE10" } })
    }

    @Test
    fun `guest login keeps the guest token for the next calls`() {
        val activity = start()
        // The guest line starts with guest G, and the token cached afterwards is a Bearer header
        // value.
        assertTrue(activity.call("guest") { guestLogin() }.startsWith("guest G"))
        assertTrue(DataCaching(activity).getToken()!!.startsWith("Bearer "))
    }

    @Test
    fun `customer login takes the guest basket into the customer's`() {
        val activity = start()
        activity.call("guest") { guestLogin() }
        // The product is added while still a guest, so it sits in the guest basket.
        activity.call("basket") { basket("P1002", 1, "SAVE10") }
        assertEquals("login Sara", activity.call("login") { login(email, "Passw0rd!") })
        // After the customer login, the cached basket still holds the product added as a guest.
        assertTrue(DataCaching(activity).getBasketDetails()!!.product_items!!.any { it.product_id == "P1002" })
    }

    @Test
    fun `basket takes products and a valid coupon only`() {
        val activity = start()
        activity.call("guest") { guestLogin() }
        // Two units of P1001 at 69.0 make 138.0, and the 10 percent coupon leaves 124.2.
        assertEquals("basket P1001x2 total 124.2", activity.call("basket") { basket("P1001", 2, "SAVE10") })
        // An unknown coupon yields a line beginning basket coupon refused; the rest of that line
        // is not checked.
        assertTrue(activity.call("basket") { basket("P1001", 1, "NOPE") }.startsWith("basket coupon refused"))
    }

    @Test
    fun `customer details are read and updated`() {
        // The title passed in comes back in the line together with the stored last name.
        assertEquals("customer Dr Haddad", signedIn().call("customer") { customer("Dr") })
    }

    @Test
    fun `a new address joins the saved ones`() {
        // The new address is listed under its first line, lowercased with spaces removed; later
        // tests refer to it by that same id, 12palmstreet.
        assertTrue(signedIn().call("addresses") { addAddress("12 Palm Street", "DXB", "DXB-JUM") }.contains("12palmstreet"))
    }

    @Test
    fun `a card is saved masked and a wrong number is refused`() {
        val activity = signedIn()
        // The saved card comes back masked to its last four digits.
        assertTrue(activity.call("card") { addCard("4111111111111111") }.contains("************1111"))
        // A number that differs only in its last digit is refused.
        assertEquals("card refused", activity.call("card") { addCard("4111111111111112") })
    }

    @Test
    fun `an order is placed and found in the customer's orders`() {
        val activity = signedIn()
        activity.call("addresses") { addAddress("7 Marina Walk", "DXB", "DXB-MAR") }
        activity.call("basket") { basket("P1003", 1, "SAVE10") }
        val line = activity.call("order") { order() }
        // The order line must show an ORD number, one item and exactly the total of the basket
        // cached after the order call.
        assertTrue(line, Regex("order ORD\\d+ 1 total ${DataCaching(activity).getBasketDetails()!!.order_total}").matches(line))
    }

    @Test
    fun `wishlist takes a product once`() {
        val activity = signedIn()
        // The first add reports added.
        assertEquals("wishlist added P1004", activity.call("wishlist") { addToWishlist("P1004") })
        // A second add of the same product reports that it is already there instead of adding it
        // twice.
        assertEquals("wishlist has P1004", activity.call("wishlist") { addToWishlist("P1004") })
    }

    @Test
    fun `product search finds the products and the first one opens`() {
        // The search gives two hits and opens the first one, whose name and price end the line.
        assertEquals("product 2 hits, Hydrating Gel Cream 50ml 69.0", start().call("product") { search("cream") })
    }

    @Test
    fun `stores come by city, nearest first, with the city list`() {
        // Three cities are listed, and within each city the stores come nearest first to the given
        // point, so Marina Walk precedes City Centre Mall.
        assertEquals("stores 3 cities; Abu Dhabi: Reem Central; Dubai: Marina Walk, City Centre Mall",
            start().call("stores") { storesNear(25.08, 55.14) })
    }

    @Test
    fun `loyalty code links the card of the mobile and shows its points`() {
        val activity = start()
        // Waits for the sent line, so the server has issued a code for this e-mail before the card
        // is requested.
        activity.call("loyalty code sent") { loyaltyCode(mobile, email) }
        // A code the server did not issue is refused.
        assertEquals("loyalty code refused", activity.call("loyalty") { loyaltyCard(mobile, email, "000000x") })
        // The code read back from the server links a card; the line gives its L-prefixed number
        // and a point count.
        assertTrue(activity.call("loyalty") { loyaltyCard(mobile, email, server.lastOtp(email)) }.matches(Regex("loyalty card L\\w+ \\d+ points")))
    }

    @Test
    fun `a social sign-in signs the session's shopper in, a forged token is refused`() {
        val a = start()
        a.call("guest") { guestLogin() }
        // The session is opened while only a guest is signed in, and it reports null.
        assertEquals("session null", a.session())
        // Each call builds a fresh task whose three callbacks write three different lines, all
        // starting with social, so call can wait on any outcome.
        fun social(token: String) = object : SocialLoginAPI(a, email, token, SocialLoginAPI.Google) {
            override fun loginSuccess() = a.say("social ${DataCaching(a).getUser()?.first_name}")
            override fun noResponse() = a.say("social no answer")
            override fun onError(message: String) = a.say("social refused")
        }
        val forged = social("forged-token")
        // The forged token must end in onError.
        assertEquals("social refused", a.call("social") { forged.execute() })
        val google = social("stub-google-token")
        // The stub token signs the shopper in, and the first name of the cached user is reported.
        assertEquals("social Sara", a.call("social") { google.execute() })
    }

    @Test
    fun `a new customer signs in after a reset by the mailed token, and changes the password knowing the current one`() {
        val a = start()
        val mail = "lina@example.com"
        a.call("guest") { guestLogin() }
        // Registers under the guest token; the prefix regist matches the registered line.
        assertEquals("registered Lina", a.call("regist") { register(mail, "Lina", "Saab", "Lina2024x") })
        assertEquals("reset sent", a.call("reset") {
            object : ResetPasswordAPI(a, mail) { override fun onSuccess() = a.say("reset sent"); override fun onFailure(message: String) = a.say("reset refused") }.execute()
        })
        assertEquals("reset done", a.call("reset") {
            // The token the server issued for this address sets the new password.
            object : ResetPasswordByTokenAPI(a, server.lastResetToken(mail), "N3wPassword") {
                override fun onSuccess() = a.say("reset done"); override fun onError(message: String) = a.say("reset refused")
            }.execute()
        })
        // Logging in with the new password shows the reset took effect.
        assertEquals("login Lina", a.call("login") { login(mail, "N3wPassword") })
        // Each change builds a fresh task for the cached customer id, always aiming at the same
        // new password.
        fun change(old: String) = object : UpdatePasswordAPI(a, a.id, old, "Th1rdPassword") {
            override fun onUpdateFailed(message: String) = a.say("password refused: $message"); override fun onSuccess() = a.say("password changed")
        }.execute()
        // The password from before the reset is no longer current, so the change is refused with
        // the server's message.
        assertEquals("password refused: Your current password is not correct", a.call("password") { change("Lina2024x") })
        // The current password is accepted.
        assertEquals("password changed", a.call("password") { change("N3wPassword") })
    }

    @Test
    fun `a saved address is updated (to a known area only) and deleted, a saved card deleted`() {
        val a = signedIn()
        a.call("addresses") { addAddress("12 Palm Street", "DXB", "DXB-JUM") }
        // Updates the address with id 12palmstreet, giving it a new first line; only the area
        // differs between the two calls.
        fun update(to: String) = object : UpdateAddressAPI(a, "12palmstreet", a.id) {
            override fun getNewAddress() = CustomerAddress().apply { addressLine1 = "14 Palm Street"; city = "DXB"; area = to; countryCode = "AE" }
            override fun onSuccess(customerAddress: CustomerAddress) = a.say("address ${customerAddress.addressLine1} ${customerAddress.area}")
            override fun onError(fault: Fault) = a.say("address refused")
        }.execute()
        // An area the server does not know for the city is refused.
        assertEquals("address refused", a.call("address") { update("DXB-XXX") })
        // The accepted update reports the new first line and area.
        assertEquals("address 14 Palm Street DXB-MAR", a.call("address") { update("DXB-MAR") })
        // A null item means success; any other item is printed, which for a missing address names
        // the not-found exception.
        fun delete() = object : DeleteAddressAPI(a, "12palmstreet", a.id) { override fun onResult(item: Any?) = a.say("address ${item ?: "deleted"}") }.execute()
        assertEquals("address deleted", a.call("address") { delete() })
        // Deleting a second time fails, because the address is already gone.
        assertTrue(a.call("address") { delete() }.contains("CustomerAddressNotFoundException"))
        a.call("cards") { addCard("4111111111111111") }
        // Fetches the saved cards and hands the list to then.
        fun cards(then: (ArrayList<Card>) -> Unit) = object : GetSavedCardsAPI(a, a.id) { override fun onFetch(list: ArrayList<Card>) = then(list) }.execute()
        assertEquals("cards left 0", a.call("cards left") {
            // Fetches the cards, deletes the first one, then fetches again and reports the count;
            // only the last step writes a cards left line, which call waits for.
            cards { object : DeleteSavedCardAPI(a, a.id, it[0].id) { override fun onResult(item: Any?) { cards { l -> a.say("cards left ${l.size}") } } }.execute() }
        })
    }

    @Test
    fun `basket lines change within the stock, lose the coupon, take an e-mail, a gift wrap and the loyalty points`() {
        val a = signedIn()
        a.call("basket") { basket("P1001", 2, "SAVE10") }
        // The basket id and the line's item id stay the same through every change below.
        val id = a.bag.basket_id!!
        val item = a.bag.product_items!![0].item_id
        // Reports a step together with the cached total as it stands when the callback runs.
        val done = { step: String -> a.say("$step ${a.bag.order_total}") }
        fun quantity(n: Int) = object : ChangeQuantityInBasketAPI(a, id, item) {
            override fun getProductId() = "P1001"; override fun getQuantity() = n
            override fun onSuccess() = done("quantity"); override fun onError(message: String) = a.say("quantity refused: $message")
        }.execute()
        // Asking for more than is in stock is refused, and the message gives the available count.
        assertEquals("quantity refused: Only 25 of Hydrating Gel Cream 50ml left in stock", a.call("quantity") { quantity(99) })
        // Three units at 69.0 make 207.0, and the 10 percent coupon gives 207.0 × 0.9 = 186.3.
        assertEquals("quantity 186.3", a.call("quantity") { quantity(3) })
        // Removing the coupon restores the full 3 × 69.0 = 207.0.
        assertEquals("coupon off 207.0", a.call("coupon") { object : RemoveDiscountAPI(a, id, "SAVE10") { override fun onSuccess() = done("coupon off") }.execute() })
        // Set by the options call and used by every wrap call afterwards, so the options step must
        // run first.
        lateinit var gift: ProductOption
        assertEquals("option ECOM_TRU_GFTWRP, ECOM_TRU_GFTWRPMSG", a.call("option") {
            object : ProductOptionsAPI(a) {
                override fun getQuery() = "P1001"
                override fun onResult(item: Any?) {
                    // single throws unless exactly one option has the gift id.
                    gift = (item as ProductDetail).productOptionList.single { it.id == ProductOption.ID_GIFT }
                    a.say("option " + gift.list.joinToString { it.valueId })
                }
            }.execute()
        })
        fun wrap(value: String, message: String?) = object : UpdateOptionValueInBasketAPI(a, id, item) {
            override fun getProductId() = "P1001"; override fun getQuantity() = 3; override fun getOptionId() = gift.id
            override fun getValueId() = value; override fun getMessage() = message
            // Reads the first basket line as a Product to report the chosen value, the gift
            // message and the total.
            override fun onSuccess() = Product(a.bag.product_items!![0]).let { a.say("wrap ${it.productOptionList[0].selectedValueId} ${it.giftMessage} ${a.bag.order_total}") }
            override fun onError(message: String) = a.say("wrap refused: $message")
        }.execute()
        // A wrap with a message leaves the total at 207.0.
        assertEquals("wrap ECOM_TRU_GFTWRPMSG For Mum 207.0", a.call("wrap") { wrap(gift.list.single { it.valueId == ProductOption.OPTION_MESSAGE }.valueId, "For Mum") })
        // The no-message value clears the message, which is then reported as null.
        assertEquals("wrap ECOM_TRU_GFTWRP null 207.0", a.call("wrap") { wrap(ProductOption.GIFT_WRAP_WITH_NO_MESSAGE, null) })
        // A value that is not one of the option's values is refused.
        assertEquals("wrap refused: No option optionGiftWrapping=wrap", a.call("wrap") { wrap("wrap", null) })
        assertEquals("e-mail gift@example.com", a.call("e-mail") {
            object : UpdateEmailInBasket(a, id) { override fun getEmailId() = "gift@example.com"; override fun onSuccess() = a.say("e-mail ${a.bag.customer_info?.email}") }.execute()
        })
        // Applying the loyalty promotion lowers 207.0 to 182.0, a reduction of 25.0.
        assertEquals("points 182.0", a.call("points") {
            object : ApplyLoyaltyPromoApi(a, id) {
                /**
                 * Uses the first promotion that the basket lists as applicable.
                 */
                override fun getEmailId() = email; override fun getLoyaltyPromotionId() = a.bag.loyaltyApplicablePromotions!![0].promotionId
                override fun onSuccess() = done("points")
            }.execute()
        })
        // Deleting the only line leaves the basket with no product items.
        assertEquals("lines 0", a.call("lines") { object : DeleteFromBasket(a, id, item) { override fun onSuccess() = a.say("lines ${a.bag.product_items!!.size}") }.execute() })
    }

    @Test
    fun `checkout by card, shipping methods and address, a payment method, the stock reserved, the gateway's form`() {
        val a = signedIn()
        // Opens the storefront session before any basket or checkout call.
        a.session()
        a.call("basket") { basket("P1003", 1, "") }
        val id = a.bag.basket_id!!
        // The first shipment's id is needed by both the shipping-method call and the address call.
        val shipment = a.bag.shipments[0].shipment_id
        assertEquals("methods standard, dts", a.call("methods") {
            object : GetShippingMethodsAPI(a, id, shipment) {
                override fun getShippingMethodID() = "standard"
                /**
                 * Lists the shipping ids of the delivery dates offered.
                 */
                override fun onSuccess(deliveryDates: ArrayList<DeliveryDate>) = a.say("methods " + deliveryDates.joinToString { it.shippingId })
            }.execute()
        })
        assertEquals("ship to 7 Marina Walk 44.0", a.call("ship") {
            object : PutShippingAddressAPI(a, id, shipment) {
                override fun getContactDetails() = ContactDetails().apply { addressLine1 = "7 Marina Walk"; city = "DXB"; area = "DXB-MAR" }
                /**
                 * The line shows the first shipment's address and the total after the address is
                 * set.
                 */
                override fun onSuccess() = a.say("ship to ${a.bag.shipments[0].shipping_address?.address1} ${a.bag.order_total}")
            }.execute()
        })
        // Payment methods are fetched first and the post runs from their success callback; let {}
        // turns the inner execute's result into Unit to match the override.
        fun pay(method: String) = object : GetPaymentMethodsAPI(a, id) {
            override fun onSuccess() = object : PostPaymentMethodAPI(a, id, method, 0.0) {
                override fun onSuccess() = a.say("payment ${a.bag.payment_instruments[0].payment_method_id}")
                override fun onError(message: String) = a.say("payment refused")
            }.execute().let {}
        }.execute()
        // A method that is not offered is refused.
        assertEquals("payment refused", a.call("payment") { pay("Bitcoin") })
        assertEquals("payment CreditCard", a.call("payment") { pay("CreditCard") })
        // Stock is reserved before paying, and the line shows the reported status.
        assertEquals("reserved true", a.call("reserved") { object : StockReservationAPI(a) { override fun onSuccess(status: Boolean) = a.say("reserved $status") }.execute() })
        // Every card field except the number is fixed, so the two checkouts differ only in the
        // number.
        fun checkout(number: String) = object : ProceedPaymentAPI(a, id, Card().apply { type = "Visa"; cardNumber = number; expirationMonth = 12; expirationYear = 2035; cvv = "123" }) {
            override fun onSuccess(order: Order) = a.say("paid without the gateway")
            // Gateway path: the form is posted with the card, then the acceptance page is parsed
            // for its own form action and post data, which complete the payment.
            override fun onCyberSourceFormAction(url: String, arguments: HashMap<String, String>, card: Card) = object : PostToCyberSource(a, url, arguments, card) {
                override fun onInvalidFields() = a.say("paid refused")
                override fun onCyberSourceAcceptance(html: String) = object : CompletePaymentAPI(a, HtmlParser.getFormAction(html), HtmlParser.getPostData(html)) {
                    override fun onSuccess(order: Order) = a.say("paid ${order.number} ${order.total}")
                    override fun onFailed() = a.say("paid failed")
                    override fun onNoResponseFromServer() = a.say("paid no answer")
                    // Adds no line, so these checkouts expect the acceptance path.
                    override fun on3DRedirectionAction(url: String, arguments: HashMap<String, String>) {}
                }.execute().let {}
            }.execute().let {}
        }.execute()
        // The refused number is reported as invalid fields at the gateway form.
        assertEquals("paid refused", a.call("paid") { checkout("4111111111111112") })
        // The order total must equal the 44.0 total shown after the shipping address was set.
        assertTrue(a.call("paid") { checkout("4111111111111111") }.matches(Regex("paid ORD\\d+ 44.0")))
    }

    @Test
    fun `a wishlist item is removed, and only once`() {
        val a = signedIn()
        a.call("wishlist") { addToWishlist("P1004") }
        // A null item means removed; otherwise the item is printed.
        fun remove() = object : DeleteFromWishlistAPI(a, "P1004", a.id) { override fun onResult(item: Any?) = a.say("wishlist ${item ?: "removed"}") }.execute()
        assertEquals("wishlist removed", a.call("wishlist") { remove() })
        // A second removal reports the not-found exception.
        assertTrue(a.call("wishlist") { remove() }.contains("ProductListItemNotFoundException"))
    }

    @Test
    fun `products by ids, suggestions, departments, home slots, new products and the image search`() {
        val a = start()
        assertEquals("ids Hydrating Gel Cream 50ml, Velvet Matte Lipstick", a.call("ids") {
            // The unknown id P9999 is dropped, so only two names come back.
            object : ProductIdsSearchApi(a, arrayListOf("P1001", "P1005-RW", "P9999")) {
                override fun onFetchedProducts(productsList: ArrayList<ProductDetail>) = a.say("ids " + productsList.joinToString { it.name })
            }.execute()
        })
        // A list made only of unknown ids gives an empty result rather than an error.
        assertEquals("ids 0", a.call("ids") {
            object : ProductIdsSearchApi(a, arrayListOf("P9999")) {
                override fun onFetchedProducts(productsList: ArrayList<ProductDetail>) = a.say("ids ${productsList.size}")
            }.execute()
        })
        // Suggested product ids and phrases are joined, with a semicolon between the two groups.
        assertEquals("suggest P1001, P1010; hydrating gel cream 50ml, argan styling cream", a.call("suggest") {
            object : SearchSuggestionAPI(a) {
                override fun getQuery() = "cream"
                override fun onResult(item: Any?) = (item as SearchSuggestionResult).product_suggestions!!.let {
                    a.say("suggest ${it.products!!.joinToString { p -> p.product_id }}; ${it.suggested_phrases!!.joinToString { p -> p.phrase }}")
                }
            }.execute()
        })
        // Each department is shown with its category count; the last one has no categories.
        assertEquals("departments Skincare 2, Makeup 2, Hair 2, Fragrance 2, Gifts 0", a.call("departments") {
            object : DepartmentListApi(a) {
                override fun onResult(item: Any?) = a.say("departments " + (item as DepartmentList).departmentList.joinToString { "${it.name} ${it.categoryList.size}" })
            }.execute()
        })
        // Only the type of the first slot is checked.
        assertTrue(a.call("home") { object : GetHomeSlotsAPI(a) { override fun onSuccess(slots: FeedContent) = a.say("home " + slots.feed.joinToString { "${it.type} ${it.list.size}" }) }.execute() }
            .startsWith("home header "))
        // The new-products search returns a single hit.
        assertEquals("new P1008", a.call("new") {
            object : NewProductsSearchAPI(a) { override fun onSuccess(productsList: List<Hit>) = a.say("new " + productsList.joinToString { it.product_id }); override fun noProducts() = a.say("new none") }.execute()
        })
        fun vision(image: String) = object : VisualSearchApi(a, image) { override fun onResponse(list: ArrayList<String>) = a.say("vision $list") }.execute()
        // This input gives an empty list, while the real image below gives one label.
        assertEquals("vision []", a.call("vision") { vision("bm90IGFuIGltYWdl") })
        // Fetches an image from the server, encodes its bytes as Base64 and expects the single
        // label shown.
        assertEquals("vision [beige]", a.call("vision") { vision(Base64.getEncoder().encodeToString(URL(server.baseUrl() + "images/x.png").readBytes())) })
    }
}
