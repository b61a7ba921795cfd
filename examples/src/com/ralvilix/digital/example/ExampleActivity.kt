/*
 * Runs sample calls against the library and writes each outcome as one line through show(), which
 * adds it to results and to the on-screen log. Every public method builds anonymous subclasses of
 * the API classes, overrides their callbacks and calls execute(). Follow-up requests start inside
 * a success callback, so each chain runs strictly in order and stops at the first outcome that has
 * no follow-up. The state that methods share lives in DataCaching. Customer methods need a cached
 * user, and order() needs a cached basket, so login() or guestLogin() comes first and basket()
 * comes before order().
 */
package com.ralvilix.digital.example

import android.widget.TextView
import com.ralvilix.digital.core.LandingScreen
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.api.GetAppConfigAPI
import com.ralvilix.digital.core.api.loyalty.GenerateCardApi
import com.ralvilix.digital.core.api.loyalty.GenerateOTPApi
import com.ralvilix.digital.core.api.loyalty.GetCardFromMobileApi
import com.ralvilix.digital.core.api.loyalty.GetLoyaltyDetailsApi
import com.ralvilix.digital.core.api.loyalty.LoyaltyDetails
import com.ralvilix.digital.core.api.loyalty.VerifyOTPApi
import com.ralvilix.digital.core.api.shop.GetStoreListAPI
import com.ralvilix.digital.core.api.shop.basket.AddToBasketAPI
import com.ralvilix.digital.core.api.shop.basket.ApplyDiscountAPI
import com.ralvilix.digital.core.api.shop.basket.CreateBasketAPI
import com.ralvilix.digital.core.api.shop.basket.shipment.UpdateShipmentAPI
import com.ralvilix.digital.core.api.shop.customer.AddToWishListAPI
import com.ralvilix.digital.core.api.shop.customer.CreateWishlistAPI
import com.ralvilix.digital.core.api.shop.customer.CustomerDetailsResponse
import com.ralvilix.digital.core.api.shop.customer.GetCustomerAPI
import com.ralvilix.digital.core.api.shop.customer.GetWishlistAPI
import com.ralvilix.digital.core.api.shop.customer.RegisterCustomerAPI
import com.ralvilix.digital.core.api.shop.customer.UpdateCustomerAPI
import com.ralvilix.digital.core.api.shop.customer.address.AddAddressAPI
import com.ralvilix.digital.core.api.shop.customer.address.GetAddressesAPI
import com.ralvilix.digital.core.api.shop.customer.auth.GuestLoginAPI
import com.ralvilix.digital.core.api.shop.customer.auth.LoginAPI
import com.ralvilix.digital.core.api.shop.customer.order.GetOrderDetailsAPI
import com.ralvilix.digital.core.api.shop.customer.order.GetOrdersAPI
import com.ralvilix.digital.core.api.shop.customer.payment.AddCardAPI
import com.ralvilix.digital.core.api.shop.product.ProductDetailApi
import com.ralvilix.digital.core.api.shop.product.ProductSearchAPI
import com.ralvilix.digital.core.api.shop.product.ProductSearchResult
import com.ralvilix.digital.core.api.storefront.GetCityListAPI
import com.ralvilix.digital.core.api.storefront.ProceedPaymentAPI
import com.ralvilix.digital.core.model.AppConfig
import com.ralvilix.digital.core.model.City
import com.ralvilix.digital.core.model.customer.Card
import com.ralvilix.digital.core.model.customer.ContactDetails
import com.ralvilix.digital.core.model.customer.CustomerAddress
import com.ralvilix.digital.core.model.customer.Order
import com.ralvilix.digital.core.model.customer.Shipment
import com.ralvilix.digital.core.model.product.ProductDetail
import com.ralvilix.digital.core.model.shop.Store
import com.ralvilix.digital.core.util.DataCaching

/**
 * A caller's sample of the digital.core library: its first screen extends LandingScreen (which fetches the config file
 * once online) and it calls the library's API classes by subclassing them. Each answer is written as one line.
 */
class ExampleActivity : LandingScreen() {

    /** One line per answer, newest last; also shown on screen. */
    val results = ArrayList<String>()

    /**
     * This is a computed property, so every use constructs a new DataCaching over this activity
     * rather than keeping one instance.
     */
    private val cache get() = DataCaching(this)
    /**
     * This is read on every access. The !! throws when no user is cached, so every method that
     * uses it needs a user cached first, for example by login().
     */
    private val customerId get() = cache.getUser()!!.customer_id

    /**
     * Only callbacks that call this produce output, because it is private. An outcome with no
     * overriding callback writes nothing to results or to the log.
     */
    private fun show(line: String) {
        results.add(line)
        findViewById<TextView>(R.id.exampleLog).append(line + "\n")
    }

    /**
     * show() looks up R.id.exampleLog among the activity's views, so this layout is expected to
     * contain that view.
     */
    override fun getLayoutResourceId() = R.layout.activity_example

    /**
     * The super call keeps LandingScreen's own online handling. The config request then runs on
     * top of it and ends in either "config <version_name>" or "config missing".
     */
    override fun whenOnline() {
        super.whenOnline()
        // Flags 0 asks only for the basic package info of this app, which is enough for
        // versionName and versionCode.
        val version = packageManager.getPackageInfo(packageName, 0)
        object : GetAppConfigAPI(this@ExampleActivity, version.versionName, version.versionCode) {
            override fun onSuccess(config: AppConfig) = show("config ${config.version_name}")
            override fun onNoResponseFromServer() = show("config missing")
        }.execute()
    }

    /**
     * The customer may be null, in which case the line reads "guest null".
     */
    fun guestLogin() {
        object : GuestLoginAPI(this@ExampleActivity) {
            override fun onSessionLoggedIn(customer: CustomerDetailsResponse?) = show("guest ${customer?.customer_id}")
        }.execute()
    }

    /** Signs in; a guest basket made before joins the customer's basket. */
    fun login(email: String, pass: String) {
        // onSessionLoggedIn hands over to the inherited onEmailLoginSuccess and writes nothing.
        // The line comes only from successfulLogin, which reads the first name from the cache and
        // shows null when no user is cached.
        object : LoginAPI(this@ExampleActivity) {
            override val emailId = email
            override val password = pass
            override fun onSessionLoggedIn(customer: CustomerDetailsResponse?) = onEmailLoginSuccess()
            override fun successfulLogin() = show("login ${cache.getUser()?.first_name}")
        }.execute()
    }

    /** Opens an account; a refused one shows the server's reason. */
    fun register(email: String, first: String, last: String, pass: String) {
        // A response with a fault counts as a refusal and shows its message. Without a fault it
        // shows the registered first name.
        object : RegisterCustomerAPI(this@ExampleActivity, email, first, last, pass) {
            override fun onRegistrationResult(customer: CustomerDetailsResponse) =
                show(customer.fault?.let { "registration refused: ${it.message}" } ?: "registered ${customer.first_name}")
        }.execute()
    }

    /**
     * Three chained requests run: create a basket, add the product to it, then apply the coupon.
     * The basket id passes down through the closures. Only the coupon step has an error override,
     * so a failure at an earlier step writes no line.
     */
    fun basket(productId: String, quantity: Int, coupon: String) {
        object : CreateBasketAPI(this@ExampleActivity) {
            override fun onBasketID(basketID: String) {
                object : AddToBasketAPI(this@ExampleActivity, basketID, productId, quantity) {
                    override fun onSuccess() {
                        object : ApplyDiscountAPI(this@ExampleActivity, basketID, coupon) {
                            /**
                             * This reads the basket back from the cache and requires both the
                             * cache and product_items to be present. For example, item p1 with
                             * quantity 2 and an order total of 40.0 shows "basket p1x2 total
                             * 40.0".
                             */
                            override fun onSuccess() = cache.getBasketDetails()!!.let { b ->
                                show("basket ${b.product_items!!.joinToString { "${it.product_id}x${it.quantity}" }} total ${b.order_total}")
                            }
                            override fun onError(message: String) = show("basket coupon refused: $message")
                        }.execute()
                    }
                }.execute()
            }
        }.execute()
    }

    /**
     * The customer is fetched first, so the update sends all current contact details with only the
     * title replaced. The success line reads title and last name from the cache after the update.
     */
    fun customer(title: String) {
        object : GetCustomerAPI(this@ExampleActivity, customerId) {
            override fun onResult(item: Any?) {
                // The cast throws if the result is not a CustomerDetailsResponse.
                object : UpdateCustomerAPI(this@ExampleActivity, ContactDetails(item as CustomerDetailsResponse).also { it.title = title }) {
                    override fun onSuccess() = show("customer ${cache.getUser()?.title} ${cache.getUser()?.last_name}")
                    override fun onError() = show("customer not updated")
                }.execute()
            }
        }.execute()
    }

    /**
     * The country is fixed to "AE", and only the line, city and area come from the caller. After a
     * successful add, the whole list is fetched again.
     */
    fun addAddress(line: String, cityCode: String, areaCode: String) {
        object : AddAddressAPI(this@ExampleActivity, customerId) {
            override fun getNewAddress() = CustomerAddress().apply { addressLine1 = line; city = cityCode; area = areaCode; countryCode = "AE" }
            override fun onSuccess(customerAddress: CustomerAddress) {
                object : GetAddressesAPI(this@ExampleActivity, customerId) {
                    /**
                     * Ids are joined with the default ", " separator, for example "addresses a1,
                     * a2".
                     */
                    override fun getAddresses(list: ArrayList<CustomerAddress>) = show("addresses ${list.joinToString { it.id }}")
                    override fun noAddressesSaved() = show("addresses none")
                }.execute()
            }
        }.execute()
    }

    /**
     * Only the number comes from the caller. The type, holder name and expiry of 12/2035 are
     * fixed, and the reply lists the masked numbers of the cards.
     */
    fun addCard(number: String) {
        object : AddCardAPI(this@ExampleActivity, customerId) {
            override val cardDetails = Card().apply { type = "Visa"; holderName = "Card Holder"; cardNumber = number; expirationMonth = 12; expirationYear = 2035 }
            override fun onFetch(list: ArrayList<Card>) = show("cards ${list.joinToString { it.maskedCardNumber }}")
            override fun invalidCardDetails() = show("card refused")
        }.execute()
    }

    /** Home delivery to the preferred address, cash on delivery; then the order in the customer's list. */
    fun order() {
        // This needs a cached basket that has an id and at least one shipment. shipments[0] throws
        // on an empty list, and only that first shipment gets the delivery method.
        val basket = cache.getBasketDetails()!!
        object : UpdateShipmentAPI(this@ExampleActivity, basket.basket_id!!, basket.shipments[0].shipment_id) {
            override fun getShippingMethodID() = Shipment.STANDARD_DELIVERY
            override fun onSuccess() {
                object : ProceedPaymentAPI(this@ExampleActivity, basket.basket_id!!, null) {
                    override fun onSuccess(order: Order) = orders(order.number)
                    /**
                     * This override is empty, so a payment that answers with a card form writes no
                     * line.
                     */
                    override fun onCyberSourceFormAction(url: String, arguments: HashMap<String, String>, card: Card) {}
                }.execute()
            }
        }.execute()
    }

    /**
     * The order list is fetched first only so that the detail line can report how often the number
     * appears in it. For example, "order 1001 1 total 25.0" means the new order is listed once,
     * and 0 means it is not listed yet.
     */
    private fun orders(number: String) {
        object : GetOrdersAPI(this@ExampleActivity, customerId) {
            override fun onFetch(list: ArrayList<Order>) {
                // The lookup uses the order number together with the cached user's email, and it
                // throws if no user is cached.
                object : GetOrderDetailsAPI(this@ExampleActivity, number, cache.getUser()!!.email) {
                    override fun onFetch(order: Order?) = show("order ${order?.number} ${list.count { it.number == number }} total ${order?.total}")
                    override fun onOrderError() = show("order not found")
                }.execute()
            }
        }.execute()
    }

    fun addToWishlist(productId: String) {
        // The add request is kept in one lambda so that both branches below run the same call.
        val add = {
            object : AddToWishListAPI(this@ExampleActivity, productId, customerId) {
                override fun onSuccess() = show("wishlist added $productId")
                override fun onAlreadyInWishlist() = show("wishlist has $productId")
            }.execute()
        }
        // The current wishlist content is ignored. The only point of this request is to decide
        // whether a wishlist has to be created before the product is added, and a duplicate is
        // reported through onAlreadyInWishlist.
        object : GetWishlistAPI(this@ExampleActivity, customerId) {
            override fun loadWishListDetails(item: ArrayList<Any>?) { add() }
            override fun createNewWishList() {
                object : CreateWishlistAPI(this@ExampleActivity, customerId) {
                    override fun onNewWishlistCreated(item: ArrayList<Any>) { add() }
                }.execute()
            }
        }.execute()
    }

    /** Searches, then opens the first hit's product page. */
    fun search(query: String) {
        object : ProductSearchAPI(this@ExampleActivity) {
            override fun getQuery(): String = query
            override fun onResult(item: Any?) {
                val result = item as ProductSearchResult
                // The search returns early on zero hits, because hits[0] below would otherwise
                // throw.
                if (result.hits.isEmpty()) { show("product 0 hits"); return }
                object : ProductDetailApi(this@ExampleActivity) {
                    override fun getQuery() = result.hits[0].product_id
                    /**
                     * The line combines the search total with the first hit's name and price, for
                     * example "product 12 hits, Soap 9.5".
                     */
                    override fun onResult(item: Any?) = (item as ProductDetail).let { show("product ${result.total} hits, ${it.name} ${it.sellingPrice}") }
                }.execute()
            }
        }.execute()
    }

    fun storesNear(latitude: Double, longitude: Double) {
        // The city list serves only for its size in the output. Stores are requested only after
        // the city list has arrived.
        object : GetCityListAPI(this@ExampleActivity) {
            override fun onFetch(cityList: HashMap<String, City>) {
                object : GetStoreListAPI(this@ExampleActivity, latitude, longitude) {
                    /**
                     * Sorting by key makes the output order stable. For example, with 7 cities and
                     * stores {DXB: [A, B], AUH: [C]} the line is "stores 7 cities; AUH: C; DXB: A,
                     * B".
                     */
                    override fun onFetched(cityMap: HashMap<String, ArrayList<Store>>) = show("stores ${cityList.size} cities; " +
                            cityMap.entries.sortedBy { it.key }.joinToString("; ") { e -> "${e.key}: ${e.value.joinToString { it.name }}" })
                }.execute()
            }
        }.execute()
    }

    /** Sends the one-time code for linking the loyalty card to the customer's mobile. */
    fun loyaltyCode(mobile: String, email: String) {
        // The request has three outcomes: sent, an error carrying the server's message, or a
        // refused number.
        object : GenerateOTPApi(this@ExampleActivity, mobile, email) {
            override fun onSuccess() = show("loyalty code sent")
            override fun onError(message: String) = show("loyalty $message")
            override fun invalidNumber() = show("loyalty number refused")
        }.execute()
    }

    /** Verifies the code, finds (or makes) the card of the mobile and shows its points. */
    fun loyaltyCard(mobile: String, email: String, code: String) {
        // Both the found-card path and the new-card path end in this same points lookup.
        val details = { card: String ->
            object : GetLoyaltyDetailsApi(this@ExampleActivity, card) {
                override fun onSuccess(details: LoyaltyDetails) = show("loyalty card ${details.cardNumber} ${details.loyaltyPoints} points")
                override fun onFailure() = show("loyalty card unknown")
            }.execute()
        }
        object : VerifyOTPApi(this@ExampleActivity, mobile, email, code) {
            override fun onError() = show("loyalty code refused")
            override fun onSuccess() {
                object : GetCardFromMobileApi(this@ExampleActivity, mobile) {
                    override fun onSuccess(cardNumber: String) { details(cardNumber) }
                    override fun onFailure() {
                        // A new card takes the names of the cached user, or empty strings when no
                        // user is cached.
                        object : GenerateCardApi(this@ExampleActivity, cache.getUser()?.first_name.orEmpty(), cache.getUser()?.last_name.orEmpty(), mobile, email) {
                            override fun onSuccess(cardNumber: String) { details(cardNumber) }
                            override fun onError() = show("loyalty card not made")
                        }.execute()
                    }
                }.execute()
            }
        }.execute()
    }
}
