/*
 * Runs checkout flows in CheckoutActivity under Robolectric, with the bag and the sign-in prepared
 * through the app's own Koin repositories before the activity starts. checkout() empties the
 * basket, adds the given products and launches CheckoutActivity with the intent that
 * CheckoutContract builds from the resulting basket; later steps watch OrderViewModel's order to
 * know when the app has applied a change. Helpers find fragments, type key by key, tap views by
 * their text and pick from list dialogs. Card payments go through the card page: the test posts
 * the signed form itself and hands the gateway's redirect to the WebView's client.
 */
package com.ralvilix.watsons

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.*
import android.webkit.WebView
import android.widget.*
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import com.ralvilix.core.data.*
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.account.address.AddressRepository
import com.ralvilix.core.domain.account.address.model.*
import com.ralvilix.core.domain.account.contact.model.*
import com.ralvilix.core.domain.auth.model.AuthRepository
import com.ralvilix.core.domain.city.model.*
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.product.ProductRepository
import com.ralvilix.watsons.activity.*
import com.ralvilix.watsons.presentation.account.*
import com.ralvilix.watsons.presentation.account.address.AddressFormDialog
import com.ralvilix.watsons.presentation.order.*
import com.ralvilix.watsons.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.watsons.presentation.order.viewmodel.OrderViewModel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.*
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper
import stubs.launcher.AppHost
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    /**
     * The account used unless a test runs as a guest; it must exist on the server with the
     * password used below.
     */
    private val sara = "sara@example.com"
    /**
     * Set by checkout(), so every helper that reads it needs checkout() to have run first.
     */
    private lateinit var a: CheckoutActivity
    /**
     * A getter, so each access looks up the activity's OrderViewModel through Koin again.
     */
    private val vm get() = a.getViewModel<OrderViewModel>()
    /**
     * Null until the view model has an order, which is why the waits use safe calls.
     */
    private val order get() = vm.order.value

    @After
    fun tearDown() { stopKoin() }

    private inline fun <reified T> koin(): T = KoinContextHandler.get().get()

    /** Waits for [done], letting frames run so lists lay out their rows. */
    private fun wait(what: String, done: () -> Boolean) =
        assertTrue("$what; on ${AppHost.texts(a)}", AppHost.waitUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); done() })

    /** Opens checkout as the bag does, with a bag of [ids]; as Sara unless [guest]. */
    private fun checkout(vararg ids: String, guest: Boolean = false) {
        AppHost.launch()
        // Waits until the app holds a token, since the repository calls below need a session.
        assertTrue(AppHost.waitUntil { koin<TokenManager>().authToken.isNotEmpty() })
        val orders = koin<OrderRepository>()
        val bag = runBlocking {
            // Signing in through AuthRepository first makes the bag belong to the customer; a
            // guest keeps the launch's guest session.
            if (!guest) koin<AuthRepository>().createUserSession(SessionType.USER, sara, "Passw0rd!")
            (orders.getBasket() as Result.Success).data.productList.forEach { orders.removeFromBasket(it) }
            // last() keeps the answer to the final add, which carries the whole basket; ids must
            // not be empty, or last() throws.
            ids.map { orders.addToBasket((koin<ProductRepository>().getProductDetails(it) as Result.Success).data!!, 1) }.last()
        }
        val intent = CheckoutContract().createIntent(ApplicationProvider.getApplicationContext(), (bag as Result.Success).data)
        // setup() runs the activity through create, start and resume, so its first fragment is
        // attached.
        a = Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup().get()
    }

    /**
     * Looks the fragment up twice: once while waiting and once to return it, which the wait
     * guarantees is non-null.
     */
    private inline fun <reified T : Fragment> on(): T = wait(T::class.java.simpleName) { AppHost.find<T>(a) != null }.let { AppHost.find<T>(a)!! }
    private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)
    private fun Fragment.click(id: Int) = v<View>(id).performClick()
    /**
     * Clears the field, then appends one character at a time, so text watchers see each keystroke
     * as from a keyboard.
     */
    private fun Fragment.type(vararg fields: Pair<Int, String>) = fields.forEach { (id, t) -> v<EditText>(id).run { setText(""); t.forEach { append("$it") } } }

    /** The view showing [text] (exactly, else in part), or its ancestor that [up] picks; typing goes a key at a time. */
    private fun row(root: View, text: String, up: (View) -> Boolean = { it.isClickable }): View {
        // Only shown TextViews count; the search runs once for an exact match and then, if none,
        // for a substring.
        fun find(v: View, exact: Boolean): View? = if (v is TextView && v.isShown && (text == "${v.text}" || !exact && text in "${v.text}")) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), exact) } }
        // Climbs from the found view through its parents to the first that up accepts; if no text
        // view is found, the sequence is empty and first throws. For example, with up set to
        // "parent is RecyclerView", a card's label leads to its whole list row.
        return generateSequence(find(root, true) ?: find(root, false)) { it.parent as? View }.first(up)
    }

    /**
     * f is a lambda so the fragment is looked up again at each use, in case the screen was
     * replaced in the meantime.
     */
    private fun tap(f: () -> Fragment, text: String) {
        wait(text) { AppHost.texts(f().requireView()).any { text in it } }
        row(f().requireView(), text).performClick()
    }

    private fun pick(field: View, text: String) {
        // Clicks the field on every poll until the ListDialog appears, since an early click may
        // come before the field has its listener.
        wait(text) { field.performClick(); AppHost.find<ListDialog>(a) != null }
        tap({ on<ListDialog>() }, text)
        // Waits for the dialog to close, so the next pick does not find the old one.
        wait("closed") { AppHost.find<ListDialog>(a) == null }
    }

    private fun openFulfilment() {
        val book = koin<AddressRepository>()
        // Adds the address only when no saved one has this first line, so repeated runs do not
        // create duplicates.
        runBlocking { if ((book.getAddressList() as Result.Success).data.none { it.addressLine1 == "1 Creek Road" }) book.addAddress(Address(null,
            ContactDetails("Sara", "Haddad", sara, Phone("+971", "501234567")), "AE", Area("DXB-DEI", "Deira", City("DXB", "Dubai")), "1 Creek Road", "", AddressType.Home, "", false)) }
        openRow(R.id.fulfillmentInfo)
    }

    /** Taps a summary row of checkout once it shows the order (its listener is set then). */
    private fun openRow(id: Int) = on<CheckoutFragment>().run { wait("row") { AppHost.texts(v<View>(id)).isNotEmpty() }; click(id) }

    private fun chooseAddress(line: String) {
        val list = on<HomeDeliveryFragment>().v<RecyclerView>(R.id.addressListView)
        wait(line) {
            // Scrolls to the last address with that line so its row is bound and on screen before
            // it is looked for.
            list.scrollToPosition((list.adapter as ListAdapter<*, *>).currentList.indexOfLast { (it as Address).addressLine1 == line })
            AppHost.texts(list).any { line in it }
        }
        row(list, line).performClick()
        // Done once checkout is back and the order's fulfilment type is home delivery.
        wait("HD") { AppHost.find<CheckoutFragment>(a) != null && order?.selectedFulfillmentType == FulfillmentType.HD }
    }

    /**
     * on() infers PaymentMethodFragment from the declared return type.
     */
    private fun openPayment(): PaymentMethodFragment = openRow(R.id.payInfo).let { on() }

    /** Saves a card to the account on the card page, as the saved-cards screen does. */
    private fun saveCard(number: String) {
        // Uses the app's current token, so checkout() must have signed in first; the answer holds
        // the signed fields and the gateway URL.
        val signed = Acct.api("POST", "api/v1/users/card/signed-data", """{"cardHolderName":"Sara Haddad"}""").getJSONObject("data")
        // Posts the card form without a token, as the card page would, and closes the response
        // unread.
        Acct.call("POST", signed.getString("paymentGatewayUrl"), Acct.signedForm(signed, number), null, "application/x-www-form-urlencoded").close()
    }

    /**
     * Waits until an order number starting with "ORD" is shown.
     */
    private fun confirmed() = on<OrderConfirmationFragment>().also { c -> wait("order no") { AppHost.texts(c.requireView()).any { it.startsWith("ORD") } } }

    /** Pays with a new card: the gateway's answer to the app's form post goes to the page's client. */
    private fun payByCard(number: String) {
        checkout("P1002")
        openFulfilment()
        chooseAddress("1 Creek Road")
        openPayment().click(R.id.rbPayCard)
        on<PayCardFormFragment>().type(R.id.tetCardNumber to number, R.id.tieMonth to "12", R.id.tieYear to "2031", R.id.tetCardHolder to "Sara Haddad")
        on<PayCardFormFragment>().click(R.id.btnSaveContinue)
        // Done once checkout is back and the chosen payment carries card details.
        wait("card") { AppHost.find<CheckoutFragment>(a) != null && vm.paymentType.value?.details != null }
        on<CheckoutFragment>().click(R.id.btnPlaceOrder)
        // The signed card data comes from the SecureCardFragment's own PaymentViewModel, once that
        // view model has filled it.
        val signed = on<SecureCardFragment>().getViewModel<PaymentViewModel>().signedCardData
        wait("signed") { signed.value != null }
        val post = Request.Builder().url(signed.value!!.requestUrl)
            .post(signed.value!!.requestParams.toRequestBody("application/x-www-form-urlencoded".toMediaType())).build()
        // Not following redirects keeps the gateway's Location header, which is the page the app
        // would load next.
        val redirect = OkHttpClient.Builder().followRedirects(false).build().newCall(post).execute().use { it.header("Location") }
        on<SecureCardFragment>().v<WebView>(R.id.webView).run { webViewClient.onPageStarted(this, redirect, null) }
    }

    @Test
    fun `a guest signs in at checkout and sees the summary of the bag`() {
        checkout("P1002", guest = true)
        on<GuestSignInFragment>().type(R.id.tetEmail to sara, R.id.tetPassword to "Passw0rd!")
        on<GuestSignInFragment>().click(R.id.btnSignIn)
        on<CheckoutFragment>()
        // Done only when the order holds the product and the summary heading is shown.
        wait("bag") { order?.productList?.any { it.productId == "P1002" } == true && "Order summary" in AppHost.texts(a) }
    }

    @Test
    fun `a guest registers at checkout and goes on to checkout`() {
        checkout("P1003", guest = true)
        val register = on<GuestSignInFragment>().v<TextView>(R.id.tvRegister)
        (register.text as Spanned).getSpans(0, register.text.length, ClickableSpan::class.java)[0].onClick(register)
        // nanoTime modulo 100000000 gives up to eight digits that make the e-mail and mobile
        // unique per run; "5%08d" pads them to nine digits, e.g. 1234 becomes "500001234".
        val n = System.nanoTime() % 100000000
        on<GuestSignUpFragment>().type(R.id.tieFirstName to "Lina", R.id.tieLastName to "Saleh", R.id.tieEmail to "lina$n@example.com",
            R.id.tieMobileNumber to "5%08d".format(n), R.id.tetNewPassword to "Secret12Ab")
        on<GuestSignUpFragment>().click(R.id.btnSignUp)
        on<CheckoutFragment>()
        wait("bag") { order?.productList?.any { it.productId == "P1003" } == true }
        // The account created at checkout leaves the app signed in.
        assertTrue(koin<TokenManager>().isLoggedIn)
    }

    @Test
    fun `leaving checkout asks first and leaves only on confirm`() {
        checkout("P1002")
        on<CheckoutFragment>()
        a.onBackPressed()
        // Dismissing the dialog must leave the activity running; only the confirm action finishes
        // it.
        on<ConfirmationDialog>().dismiss()
        wait("dismissed") { AppHost.find<ConfirmationDialog>(a) == null }
        assertFalse(a.isFinishing)
        a.onBackPressed()
        tap({ on<ConfirmationDialog>() }, a.getString(R.string.confirm_exit_action))
        wait("finished") { a.isFinishing }
    }

    @Test
    fun `home delivery to a new address with cities and areas from the store service`() {
        checkout("P1002")
        openFulfilment()
        val hd = on<HomeDeliveryFragment>()
        // Waits for the add button to be shown, i.e. for the address list screen to be ready.
        wait("address list") { hd.v<View>(R.id.addNewAddress).isShown }
        hd.click(R.id.addNewAddress)
        val form = on<AddressFormDialog>()
        pick(form.v(R.id.tieCity), "Dubai")
        pick(form.v(R.id.tieArea), "Dubai Marina")
        form.type(R.id.tieFirstName to "Sara", R.id.tieLastName to "Haddad", R.id.tieEmail to sara, R.id.tieMobileNumber to "501234567", R.id.tieAddress to "7 Harbour Lane")
        form.click(R.id.bSaveAddress)
        chooseAddress("7 Harbour Lane")
        // The summary shows the new address as line, area and city joined by commas.
        wait("address") { AppHost.texts(a).any { "7 Harbour Lane, Dubai Marina, Dubai" in it } }
    }

    @Test
    fun `click and collect paid with points, then the store on the map`() {
        checkout("P1004")
        openRow(R.id.fulfillmentInfo)
        // The click-and-collect option is found by its string resource text.
        tap({ on<FulfillmentFragment>() }, a.getString(R.string.co_cnc_title_with_prop))
        val cnc = on<CollectionStoreFragment>()
        wait("stores") { "Marina Walk" in AppHost.texts(cnc.requireView()) }
        // The ancestor whose parent is the RecyclerView is the store's row, which holds its own
        // select button.
        row(cnc.requireView(), "Marina Walk") { it.parent is RecyclerView }.findViewById<View>(R.id.bSelectStore).performClick()
        // Waits until the contact fields are filled before saving the store.
        wait("contact") { cnc.v<EditText>(R.id.tieFirstName).text.isNotEmpty() }
        cnc.click(R.id.bSaveStore)
        wait("CNC") { AppHost.find<CheckoutFragment>(a) != null && order?.selectedFulfillmentType == FulfillmentType.CNC }
        val checkout = on<CheckoutFragment>()
        wait("points") { checkout.v<View>(R.id.ivLoyaltyHeader).isShown }
        checkout.type(R.id.loyaltyBurnInputText to "26")
        checkout.click(R.id.btnApplyLoyaltyPoints)
        // Entering 26 must be refused with this balance message.
        wait("refused") { checkout.v<TextInputLayout>(R.id.loyaltyBurnInputLayout).error == "You have 2500 points" }
        // Retypes and taps on every poll until the order shows 2500 points redeemed and nothing
        // left to pay.
        wait("redeemed") {
            checkout.type(R.id.loyaltyBurnInputText to "25")
            checkout.click(R.id.btnApplyLoyaltyPoints)
            order?.loyaltyPointsRedeemed == 2500L && order?.orderTotalToPay == 0.0
        }
        checkout.click(R.id.btnPlaceOrder)
        // The map button on the confirmation opens the store locator.
        confirmed().click(R.id.openMap)
        on<StoreLocatorFragment>()
    }

    @Test
    fun `a cash on delivery order is confirmed`() {
        // a payment the app doesn't know among the configured ones is left out, not a crash
        AppHost.server.setConfigFlag("availableHDPayments", listOf("COD", "CreditCard", "Loyalty", "BankTransfer"))
        checkout("P1002")
        openFulfilment()
        chooseAddress("1 Creek Road")
        val pay = openPayment()
        // Waits for the cash-on-delivery option to be shown before choosing it.
        wait("COD") { pay.v<View>(R.id.rbPayCOD).isShown }
        pay.click(R.id.rbPayCOD)
        pay.click(R.id.btnSaveContinue)
        wait("COD chosen") { AppHost.texts(a).contains("Cash on delivery") && AppHost.find<CheckoutFragment>(a) != null }
        on<CheckoutFragment>().click(R.id.btnPlaceOrder)
        // The confirmation names the payment method.
        assertTrue(AppHost.texts(confirmed().requireView()).contains("Paid by cash on delivery"))
    }

    @Test
    fun `a saved card is chosen with its CVV, and another one tapped but not saved leaves it chosen`() {
        checkout("P1002")
        // Both cards are saved on the server before checkout lists them, so the payment screen
        // shows them.
        saveCard("4111111111111111")
        saveCard("4242424242424242")
        openFulfilment()
        chooseAddress("1 Creek Road")
        fun choose(ends: String, save: Boolean) {
            val pay = openPayment()
            // A lambda so the row is found again each time, since the list may rebind rows after a
            // tap.
            val card = { row(pay.requireView(), "Ends in $ends") { it.parent is RecyclerView } }
            wait(ends) { AppHost.texts(pay.requireView()).any { "Ends in $ends" in it } }
            card().performClick()
            if (save) {
                wait("cvv") { card().findViewById<EditText>(R.id.etCvv).isShown }
                card().findViewById<EditText>(R.id.etCvv).setText("123")
                pay.click(R.id.btnSaveContinue)
            } else a.onBackPressed()
            wait("checkout") { AppHost.find<CheckoutFragment>(a) != null }
        }
        choose("1111", save = true)
        choose("4242", save = false)
        wait("card") { AppHost.texts(on<CheckoutFragment>().v<View>(R.id.payInfo)).any { "Ends in 1111" in it } }
        // The card that was only tapped must not appear in the payment summary.
        assertFalse(AppHost.texts(on<CheckoutFragment>().v<View>(R.id.payInfo)).any { "Ends in 4242" in it })
    }

    @Test
    fun `a new card is paid on the 3-D Secure page`() {
        payByCard("4111111111111111")
        confirmed()
    }

    @Test
    fun `a refused card ends in the failure dialog, which closes checkout`() {
        payByCard("4000000000000002")
        // The failure dialog's dismiss action closes the whole checkout.
        tap({ on<ConfirmationDialog>() }, a.getString(R.string.dismiss))
        wait("finished") { a.isFinishing }
    }

    @Test
    fun `a coupon is refused, applied and removed at checkout`() {
        checkout("P1002")
        val c = on<CheckoutFragment>()
        c.type(R.id.discountCodeInput to "NOPE")
        c.click(R.id.submitDiscountCode)
        // An unknown code is refused with this message on the field's layout.
        wait("refused") { c.v<TextInputLayout>(R.id.discountCodeLayout).error == "This coupon code is not valid" }
        c.type(R.id.discountCodeInput to "SAVE10")
        c.click(R.id.submitDiscountCode)
        // Applied means the order's coupon list is exactly this one code.
        wait("applied") { order?.appliedCoupons?.map { it.couponCode } == listOf("SAVE10") }
        c.click(R.id.tvCouponRemoveBtn)
        wait("removed") { order?.appliedCoupons?.isEmpty() == true }
    }
}
