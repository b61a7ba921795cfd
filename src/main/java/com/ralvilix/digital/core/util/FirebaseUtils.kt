/*
 * Sends screen views, custom category/action/label events and the shop's ecommerce steps to
 * Firebase Analytics. It mirrors product views, add to cart, checkout and purchase to
 * FacebookEventsUtils, so a single call feeds both platforms. The ecommerce methods build one
 * bundle per product with getProductBundle and getProductInBasketBundle, wrap or list those
 * bundles under "items", and pass the result to logEcommerceEvent, which stamps dimension2 before
 * logging. The nested constant classes hold the category, action and dimension strings that
 * callers pass in, so event values stay the same across screens.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import android.os.Bundle
import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.api.shop.basket.BasketResponse
import com.ralvilix.digital.core.model.customer.Order
import com.ralvilix.digital.core.model.product.Product
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseUtils(context: Context) {

    private val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    /**
     * Used only for the order-level currency of a purchase; item bundles carry a fixed currency
     * string instead.
     */
    private val currency = context.resources.getString(R.string.currency_label)
    /**
     * Each instance owns its own Facebook helper, built from the same context.
     */
    private val facebookEventsUtils = FacebookEventsUtils(context)

    /**
     * String values sent as event_category by logCustomEvent and logPromoCodeEvent.
     */
    class EventCategory {
        companion object {
            const val Homepage = "Homepage"
            const val Homescreen = "Homescreen"
            const val Product_Page = "Product Page"
            const val List_Page = "List Page"
            const val Basket_Page = "Basket Page"
            const val Checkout_Page = "Checkout Page"
            const val Checkout_Page_Sign_In = "Checkout Page - Sign In"
            const val Checkout_Page_Personal_details = "Checkout Page - Personal details"
            const val Checkout_Page_Delivery_Details = "Checkout Page - Delivery Details"
            const val Checkout_Page_Payment_Method = "Checkout Page - Payment Method"
            const val Order_Confirmed = "Order Confirmed"
            const val Account_Screen = "Account Screen"
            const val Account_Sign_In = "Account Sign In"
            const val Header_Menu_Tabs = "Header Menu Tabs"
            const val Footer_tab_items = "Footer tab items"
            const val Search = "Search"
            const val Notify_Delivery = "Notify Delivery"
            const val Add_to_Basket_Click_Pop_Up = "Add to Basket Click Pop Up"
            const val Navigation = "Navigation"
        }
    }


    /**
     * Values stored as dimension1 on items, as dimension2 on events and as the dimension parameter
     * of the Facebook bundles.
     */
    class Dimension {
        companion object {
            const val NORMAL = "Normal"
            const val SNG_ACTION= "Scan&Go"
        }
    }

    /**
     * String values sent as event_action.
     */
    class EventAction {
        companion object {
            const val Product_View = "Product View"
            const val OOS_View = "OOS View"

            const val Add_to_Cart_Click = "Add to Cart Click"
            const val Add_to_Wishlist_Click = "Add to Wishlist Click"


            const val Sort_By_Click = "Sort By Click"
            const val Filter_Click = "Filter Click"
            const val Product_Click = "Product Click"

            const val Continue_to_Payment_Click = "Continue to Payment Click"

            const val Feature_Strip = "Feature Strip"
            const val Main_Banner_Click = "Main Banner Click"
            const val No_Image_View = "No Image View"
            const val Enlarge_Image_Click = "Enlarge Image Click"
            const val Remove_from_Basket = "Remove from Basket"
            const val Move_to_Wishlist = "Move to Wishlist"


            const val Help = "Help"
            const val Consumer_Rights = "Consumer Rights"
            const val Store_Locator = "Store Locator"
            const val Terms_and_Conditions = "Terms and Conditions"
            const val Popular_Categories = "Popular Categories"
            const val Careers = "Careers"
            const val About_Us = "About Us"
            const val Contact_Us = "Contact Us"


            const val AddGiftWrapping = "Add Gift Wrapping"
            const val GiftWithMessage = "Gift with Personalised Message"

            const val InvalidCoupon = "Coupon code is invalid"
            const val ValidCoupon = "Coupon code is valid"

        }
    }


    // ******* HELPER SESCTION ******

    fun logScreenView(classInstance: Any) {
        val bundle = Bundle()
        // The screen name is the fully qualified class name; anonymous or local classes have no
        // canonical name, and the cast then throws.
        bundle.putString("screen_name", classInstance.javaClass.canonicalName as String)
        mFirebaseAnalytics.logEvent("open_screen", bundle)
    }

    fun logCustomEvent(category: String, action: String, label: String? = null) {
        val bundle = Bundle()
        bundle.putString("event_category", category)
        bundle.putString("event_action", action)
        // A null label leaves event_label out of the bundle instead of storing null.
        label?.let { bundle.putString("event_label", label) }
        mFirebaseAnalytics.logEvent("custom_event", bundle)
    }

    // ECOMMERCE HELPER SECTION

    private fun logEcommerceEvent(eventName: String, ecommerceBundle: Bundle, dimension: String) {
        // Writes into the caller's bundle, so that bundle still carries dimension2 after this
        // call.
        ecommerceBundle.putString("dimension2", dimension)
        mFirebaseAnalytics.logEvent(eventName, ecommerceBundle)
    }

    private fun getEcommerceBundle(bundle: Bundle) : Bundle {
        val _bundle = Bundle()
        // A single product goes under "items" as a nested Bundle, while checkout and purchase
        // store a list there.
        _bundle.putBundle("items", bundle)
        return _bundle
    }

    private fun getProductBundle(product: Product, dimension: String = Dimension.NORMAL ): Bundle {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, product.id)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, product.name)
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "NA")
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, product.sellingPrice)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "AED")
        bundle.putString("dimension1", dimension)
        return bundle
    }

    private fun getProductInBasketBundle(_product: Product, quantity: Long? = null, dimension: String = Dimension.NORMAL): Bundle {
        val bundle = getProductBundle(_product, dimension)
        // A null quantity falls back to the product's own quantity, converted to Long.
        bundle.putLong("quantity", quantity ?: _product.quantity.toLong())
        return bundle;
    }

    fun logProductDetailViews(product: Product, dimension: String = Dimension.NORMAL) {
        // The item bundle keeps dimension1 at its default, while the dimension argument reaches
        // only dimension2.
        logEcommerceEvent("view_item", getEcommerceBundle(getProductBundle(product)), dimension)
        // The label joins name, id and price, e.g. "Shoe | 42 | 99.5".
        logCustomEvent( EventCategory.Product_Page, EventAction.Product_View, "${product.name} | ${product.id} | ${product.sellingPrice}" )

        facebookEventsUtils.logViewedContentEvent(product)
    }

    fun logAdditionsToCart(product: Product, qty: Int, dimension: String = Dimension.NORMAL) {
        logEcommerceEvent("add_to_cart", getEcommerceBundle(getProductInBasketBundle(product, qty.toLong() )), dimension)
        // Same label format with the quantity appended, e.g. "Shoe | 42 | 99.5 | 2".
        logCustomEvent( EventCategory.Product_Page, EventAction.Add_to_Cart_Click, "${product.name} | ${product.id} | ${product.sellingPrice} | $qty" )

        facebookEventsUtils.logAddedToCartEvent(product, qty)
    }

    fun logRemovalsFromCart(product: Product, dimension: String = Dimension.NORMAL) {
        // Removal always reports a quantity of 1 and sends no custom or Facebook event.
        logEcommerceEvent("remove_from_cart", getEcommerceBundle(getProductInBasketBundle(product, 1)), dimension)
    }

    fun logBeginCheckout(basket: BasketResponse?, step: Long, option: String? = null, dimension: String = Dimension.NORMAL) {
        // A null basket logs nothing on either platform.
        if (basket == null) return
        val productList = Order(basket).productList;

        val formattedItems: ArrayList<Bundle> = arrayListOf()
        // Each item uses the product's own quantity from the basket.
        productList.forEach { product ->
            formattedItems.add(getProductInBasketBundle(product))
        }

        val bundle = Bundle()
        bundle.putParcelableArrayList("items", formattedItems)
        bundle.putLong("checkout_step", step)
        option?.let { bundle.putString("checkout_option", it) }

        // Step 1 is reported as begin_checkout, and any other step, including 0, as
        // checkout_progress.
        logEcommerceEvent(if (step == 1L) "begin_checkout" else "checkout_progress", bundle, dimension)

        // A missing option is sent as an empty label; the Facebook event that follows gets the
        // same step and option but its default dimension.
        logCustomEvent(EventCategory.Checkout_Page_Delivery_Details, "Continue to contact details", option ?: "")

        // Facebook Event
        facebookEventsUtils.logInitiatedCheckoutEvent(basket, step, option)
    }

    fun logPurchases(order: Order, dimension: String = Dimension.NORMAL) {
        val formattedItems: ArrayList<Bundle> = arrayListOf()
        // Here the item bundles carry the given dimension as dimension1 as well.
        order.productList.forEach { product ->
            formattedItems.add(getProductInBasketBundle(product, dimension = dimension))
        }


        val bundle = Bundle()
        bundle.putParcelableArrayList("items", formattedItems)
        bundle.putString("transaction_id", order.number)
        bundle.putString("affiliation", "Mobile - Online")
        // Order-level totals go in as doubles beside the item list, and currency comes from the
        // string resource.
        bundle.putDouble("value", order.total)
        bundle.putDouble("tax", order.tax)
        bundle.putDouble("shipping", order.shippingTotal)
        bundle.putString("currency", currency)

        logEcommerceEvent("ecommerce_purchase", bundle, dimension)


        // Facebook Purchase Event
        facebookEventsUtils.logPurchases(order)
    }

    fun logPromoCodeEvent(category: String, action: String, label: String? = null) {
        val bundle = Bundle()
        bundle.putString("event_category", category)
        bundle.putString("event_action", action)
        label?.let { bundle.putString("event_label", label) }
        // Same bundle shape as logCustomEvent, logged under its own event name.
        mFirebaseAnalytics.logEvent("Promotion_Code", bundle)
    }
}
