/*
 * Turns app actions into analytics events and user properties, all sent through the one injected
 * AnalyticsService. Event methods wrap their arguments in AppEvents or ProductEvents types and
 * call log. Setter methods wrap values in AppProperty types and call setUserProperty. The nested
 * AnalyticsUtil holds process-wide mutable state: the current category navigation path, which the
 * category navigation events read when they are logged, and a map from category ID to category,
 * built by createCategoryMap and used to look up category names.
 */
package com.ralvilix.core.utils.analytics

import android.content.Context
import com.ralvilix.core.data.auth.SessionType
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.order.model.FulfillmentType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.core.utils.analytics.events.AppEvents
import com.ralvilix.core.utils.analytics.property.AppProperty
import com.ralvilix.digital.core.util.extension.empty
import com.ralvilix.digital.core.util.extension.safeGet
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.shop.product.analytics.ProductEvents
import com.orhanobut.logger.Logger

class AppAnalyticsLogger(
    private val analyticsService: AnalyticsService,
    private val context: Context
) {
    /**
     * The currency label is read from resources once, at construction, and attached to both
     * product view events.
     */
    private val currency: String
    init {
        currency = context.resources.getString(R.string.currency_label)
    }

    fun logScreenEvent(screenName: String, screenClass: String) {
        analyticsService.log(AppEvents.ScreenView(screenName, screenClass))
    }
    fun loginEvent(sessionType: SessionType) {
        analyticsService.log(AppEvents.LoginEvent(sessionType))
        // Every session type other than GUEST is reported as logged-in, so each login event also
        // sets the login status property.
        if (sessionType == SessionType.GUEST) {
            loginStatus("guest")
        } else {
            loginStatus("logged-in")
        }

    }

    fun logSignUpMethod(sessionType: SessionType) {
        analyticsService.log(AppEvents.SignUpMethod(sessionType))
    }

    //product analytics

    fun productView(product: Product) {
        // One product view is logged as two separate events, both carrying the currency label.
        analyticsService.log(AppEvents.ViewProduct(product, currency))
        analyticsService.log(AppEvents.ViewProductFacebook(product, currency))

    }

    fun selectContent(item: Any) {
        // Only Product items produce events; items of any other type are ignored without error.
        when(item) {
            is Product -> analyticsService.also {
                it.log(AppEvents.SelectedItem(item))
                // An out-of-stock product also sets the OutOfStock user property to its name and
                // logs an out-of-stock event, after the selection event.
                if (item.stockType == StockType.OutOfStock) {
                    it.setUserProperty(AppProperty.OutOfStock(item.productName))
                    it.log(ProductEvents.OutOfStockEvent(item))
                }
            }
            else -> {}
        }
    }

    fun logMainNavigation(man_nav : String) {
        analyticsService.log(AppEvents.AppMainNavEvent(man_nav))
    }

    fun productCategoryNavEvent() {
        // Reads the shared PRODUCT_CAT when called, so it must be assigned first; an empty value
        // is logged as it is.
        analyticsService.log(ProductEvents.ProductCategoryNavEvent(AnalyticsUtil.PRODUCT_CAT))
    }

    fun productSubCatNavEvent() {
        // The label comes from getSubCategory and reflects whatever navigation state is shared at
        // call time.
        analyticsService.log(ProductEvents.ProductSubCategoryNavEvent(AnalyticsUtil.getSubCategory()))
    }



    // General Analytics UX

    fun logNewsLetter(enableEmail : Boolean) {
        analyticsService.log(AppEvents.NewsLetterSingUp(enableEmail))
    }
    

    fun logSearchTerm(query: String, searchType: String) {
        analyticsService.log(AppEvents.Search(query, searchType))
    }

    //start Analytics UserProperties
    fun setlocale(locale : String) {
        analyticsService.setUserProperty(AppProperty.Locale(locale))
    }

    fun setUserId(userID : String) {
        analyticsService.setUserProperty(AppProperty.UserID(userID))
    }
    fun loginStatus(loginStatus: String) {
        analyticsService.setUserProperty(AppProperty.LoginStatus(loginStatus))

    }

    fun setPaymentMethod(paymentMethod : String) {
        analyticsService.setUserProperty(AppProperty.PaymentMethod(paymentMethod))
    }


    fun setShippingMethod(shippingMethod : FulfillmentType) {
        // Only HD and CNC get readable labels; any other fulfillment type is reported as NA.
        val shipMethod = when(shippingMethod) {
            FulfillmentType.HD -> {"home delivery"}
            FulfillmentType.CNC -> {"store collect"}
            else -> "NA"
        }
        analyticsService.setUserProperty(AppProperty.ShippingMethod(shipMethod))
    }

    fun setStoreName(storeName: String) {
        analyticsService.setUserProperty(AppProperty.StoreName(storeName))
    }

    fun setOutOfStock(outOfStock: String) {
        analyticsService.setUserProperty(AppProperty.OutOfStock(outOfStock))
    }

    fun setLoyaltyPoints(loyaltyPoints: String) {
        analyticsService.setUserProperty(AppProperty.LoyaltyPoints(loyaltyPoints))
    }

    fun logErrorType(errorValue : String, errorMessage : String) {
        analyticsService.log(AppEvents.ErrorTypeEvent(errorValue, errorMessage))
    }



    fun campaignInfo(product: Product, source: String, medium: String, campaignName: String, term: String)  {
        analyticsService.log(AppEvents.CampaignInfo(product, source, medium, campaignName, term))
    }

    fun viewPromo(promoUrl: String, promotionName: String, creativeName: String, promotionID: String)  {
        analyticsService.log(AppEvents.ViewPromo(promoUrl, promotionName, creativeName, promotionID))

    }

    fun selectPromo(promoUrl: String, promotionName: String, creativeName: String, promotionID:String) {
        analyticsService.log(AppEvents.SelectPromo(promoUrl, promotionName, creativeName, promotionID))
    }

    fun imageScroll(scrollDirection: String, product_sku_id: String) {
        analyticsService.log(AppEvents.ImageScroll(scrollDirection, product_sku_id))
    }

    /**
     * All state lives in the companion object, so it is shared by every AppAnalyticsLogger and
     * lasts until it is reset or overwritten.
     */
    class AnalyticsUtil {

        companion object {

            /**
             * Current navigation path: the top category, the sub-category and an optional second
             * sub-category level.
             */
            var PRODUCT_CAT = String.empty
            var PRODUCT_SUB_CAT = String.empty
            var PRODUCT_SUB_CAT_2 = String.empty

            /**
             * Category ID to category lookup. createCategoryMap adds or replaces entries, and
             * nothing in this class removes them.
             */
            var mapCategories = mutableMapOf<String, ProductCategory>()

            val SUB_CAT_SEPERATOR = ":"


            /**
             * An unknown ID yields NA; a known ID yields the stored name.
             */
            fun getCategoryName(categoryID: String) : String? {
                return if (mapCategories.containsKey(categoryID) ) {
                    mapCategories[categoryID]?.categoryName
                } else {
                    "NA"
                }
            }

            /**
             * Only the first parent category is used. A product whose list is null or empty yields
             * NA.
             */
            fun getCategoryName(product: Product) : String? {
                return if (!product.parentCategories.isNullOrEmpty()) {
                    getCategoryName(product.parentCategories.first().safeGet())
                } else
                    "NA"

            }

            fun resetCategoryNav() {
                PRODUCT_CAT = String.empty
                PRODUCT_SUB_CAT = String.empty
                PRODUCT_SUB_CAT_2 = String.empty
            }

            /**
             * Clears both sub-category levels but keeps PRODUCT_CAT, so the top category stays
             * selected.
             */
            fun resetSubCat() {
                PRODUCT_SUB_CAT = String.empty
                PRODUCT_SUB_CAT_2 = String.empty

            }

            /**
             * Example: "Hair", "Shampoo" and an empty second level give "Hair:Shampoo"; with "Dry"
             * as the second level the result is "Hair:Shampoo:Dry". The first separator is always
             * added, so an empty sub-category gives "Hair:".
             */
            fun getSubCategory() : String {
                return "$PRODUCT_CAT$SUB_CAT_SEPERATOR$PRODUCT_SUB_CAT${
                    if (PRODUCT_SUB_CAT_2.isNotEmpty()) 
                        "$SUB_CAT_SEPERATOR$PRODUCT_SUB_CAT_2"
                    else String.empty 
                }"
            }

            /**
             * A null list adds nothing. Existing entries are kept, a repeated ID is overwritten by
             * the later category, and the whole map is then written to the debug log.
             */
            fun createCategoryMap(categoryist: List<Category>?) {
                categoryist?.forEach {
                    getCategoryName(it)
                }

                Logger.d("mapCategories = $mapCategories")
            }

            // Registers the category and, recursively, all of its sub-categories
            private fun getCategoryName(category: Category, parentCategory: ProductCategory? = null) {
                val productCategory = ProductCategory(category.categoryId, category.categoryName,
                    parentCategory
                )
                // Entries are keyed by ID, so a category that appears twice in the tree keeps only
                // the entry visited last, together with that entry's parent link.
                mapCategories[category.categoryId] = productCategory

                // Children are registered after their parent, so each child can point to the
                // parent's entry. The recursion goes as deep as the category tree.
                category.subCategories?.forEach {
                    getCategoryName(it, productCategory)
                }

            }
        }

        /**
         * Each entry links to its parent, so the path upward can be followed from any entry;
         * top-level categories have a null parent.
         */
        data class ProductCategory(val  categoryId : String, var categoryName : String, var parentCategory : ProductCategory? = null)
    }


}
