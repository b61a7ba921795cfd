/*
 * Builds a serializable product model for display from one of three sources: a bare id, a shop
 * search Hit, or an order-management ProductInOMS record. The Hit constructor does most of the
 * work. It copies fields and then calls private helpers that derive the badge, stock level, option
 * list, promotions, price range, and selected colour and size. Stock is read through the open
 * getInventoryMap, so a subclass can choose which inventory map is read. getStockLevel and
 * getStockValue also set isOrderable and ats as side effects.
 */
package com.ralvilix.digital.core.model.product

import com.ralvilix.digital.core.api.shop.customer.order.ProductInOMS
import com.ralvilix.digital.core.api.shop.product.CustomPriceRange
import com.ralvilix.digital.core.api.shop.product.Hit
import com.ralvilix.digital.core.api.shop.product.OptionItem
import com.ralvilix.digital.core.api.shop.product.PriceAdjustments
import com.ralvilix.digital.core.api.shop.product.Promotion
import com.ralvilix.digital.core.api.shop.product.PromotionDetails

import java.io.Serializable

open class Product: Serializable {
    var shipmentId = ""
    var name = ""
    var imageUrls = ArrayList<String>()
    var imageThumbnail = ""
    /**
     * Available-to-sell count taken from the inventory map; it becomes null when the map has no
     * ats entry.
     */
    var ats: Double? = 0.0
    var productOptionList = ArrayList<ProductOption>()
    var promotion = ArrayList<ProductPromotion>()
    /**
     * Set true by the ProductInOMS constructor or by the inventory orderable flag; it stays false
     * for a product built from a bare id.
     */
    var isOrderable = false
    var id = ""
    var sellingPrice: Double = 0.0
    var actualPrice: Double = 0.0
    var quantity = 0
    var isInWishList = false
    var originalImage: String? = null
    var badge: ProductBadge? = null
    var stockLevel = 0
    var isBothDeliveryType = false
    var giftMessage: String? = null
    var priceRange: String? = null
    var selectedColor: String? = null
    var selectedSize: String? = null
    var orderLimitPerUser: String? = null
    var shortDescription: String? = null
    var isSnagged = false
    var price_after_order_discount: Double = 0.0
    var price_after_item_discount: Double = 0.0

    constructor(id: String) {
        this.id = id
    }

    constructor(item: Hit) {
        this.id = item.product_id
        this.name = item.product_name
        this.shipmentId = item.shipment_id
        this.isInWishList = item.c_isInWishList
        this.sellingPrice = item.c_salesPrice
        this.actualPrice = item.c_standartPrice
        item.image?.let {
            this.imageThumbnail = it.link
        }
        item.dImage?.let {
            this.originalImage = it.link
        }

        this.badge = ProductBadge(item)
        // ProductBadge is always built, so it is dropped here when no badge flag produced a title,
        // leaving badge null rather than an empty badge.
        if( this.badge?.title.isNullOrBlank() )
            this.badge = null

        item.c_inventoryDetails?.let {
            this.stockLevel = getStockLevel(it as Map<String, Any?>)
        }

        // Only the exact value ALL counts as both delivery types; null, blank or any other value
        // gives false.
        this.isBothDeliveryType = if(item.c_deliveryType.isNullOrBlank()) { false } else { item.c_deliveryType == "ALL" }
        this.productOptionList = addOptionsInProduct(item.option_items)
        this.quantity = item.quantity
        this.giftMessage = item.gift_message
        this.promotion = addProductPromotions(item.c_promotionDetails)
        // Price adjustments replace the promotions from c_promotionDetails when they yield at
        // least one promotion; a null result keeps the earlier list.
        addProductPromotions(item.priceAdjustments)?.let{
            this.promotion = it
        }
        this.priceRange = getPriceRange(item.c_priceRange)

        // Because getValue keeps the last non-null argument, c_color overrides the selected option
        // value whenever it is set.
        this.selectedColor = getValue(item.selectedColor?.value, item.c_color)
        this.selectedSize = getValue(item.selectedSize?.value, item.c_size)

        if( item.c_shortDescription != null )
            this.shortDescription = item.c_shortDescription
        item.price_after_order_discount?.let{
            this.price_after_order_discount = it
        }
        item.price_after_item_discount.let{
            this.price_after_item_discount = it
        }

    }

    constructor( item: ProductInOMS ) {
        this.isOrderable = true
        this.id = item.itemID
        this.name = item.productName
        // An OMS record carries one price, so selling and actual price are equal and no discount
        // shows.
        this.sellingPrice = item.price
        this.actualPrice = item.price
        item.c_image?.let{
            this.imageThumbnail = it.link
        }
        this.quantity = item.qty
    }

    private fun addOptionsInProduct ( optionList: ArrayList<OptionItem> ): ArrayList<ProductOption> {
        val options = ArrayList<ProductOption>()
        if (optionList.size > 0) {
            optionList.forEach { item ->
                val option = ProductOption(item)
                option.title?.let {
                    if ( it.isNotBlank() ) {
                        options.add(option)
                    }
                }
            }
        }
        return options
    }

    fun getStockLevel ( inventoryDetails: Map<String, Any?> ): Int {
        // getInventoryMap is called twice, so an override should give the same result for the same
        // input. A null map marks the product not orderable, with stock 0.
        return if ( getInventoryMap ( inventoryDetails ) != null ) { getStockValue ( getInventoryMap ( inventoryDetails ) !!) }
        else {
            isOrderable = false
            0
        }
    }

    private fun getStockValue ( inventory: Map<String, Any?>): Int {
        // A missing key gives null here, so stock becomes 0, ats becomes null and orderable
        // becomes false.
        val stockLevel = inventory["stock_level"] as Double?
        ats = inventory["ats"] as Double?
        isOrderable = inventory["orderable"] as Boolean? ?: false

        return stockLevel?.toInt() ?: 0
    }

    private fun addProductPromotions (promotionDetails: PromotionDetails?) : ArrayList<ProductPromotion> {
        return if( promotionDetails == null ){
            ArrayList()
        } else {
            val promotions = ArrayList<ProductPromotion>()
            promotionDetails.promotions?.forEach{
                // Entries with neither id nor name are skipped, and a null or blank message falls
                // back to the id.
                if ( !(it.id == null && it.name == null) ) {
                    val promotion = ProductPromotion()
                    promotion.id = it.id

                    if (it.message == null || it.message.isBlank()) {
                        promotion.message = it.id
                    } else {
                        promotion.message = it.message
                    }
                    promotions.add(promotion)
                }
            }
            promotions
        }
    }

    private fun addProductPromotions ( priceAdjustments: ArrayList<PriceAdjustments>? ): ArrayList<ProductPromotion>? {
        return if (priceAdjustments == null) null else {
            val promotions = ArrayList<Promotion>()
            priceAdjustments.forEach {
                if( it.promotionMessage.isNullOrBlank() ) {
                    // When the promotion message is blank, item_text is passed for both of the
                    // last two Promotion arguments.
                    promotions.add(Promotion(it.promotion_id, it.item_text, it.item_text))
                } else {
                    promotions.add(Promotion(it.promotion_id, it.item_text, it.promotionMessage))
                }
            }

            // An empty result returns null so the caller keeps the earlier promotions. Otherwise
            // the promotions are wrapped in PromotionDetails, which reuses the other overload's
            // filtering and message fallback.
            if( promotions.isEmpty() ) null
            else addProductPromotions(PromotionDetails(0,promotions))
        }
    }

    /**
     * Both bounds are truncated with toInt, e.g. min 9.99 and max 24.5 give 9 - 24; a null range
     * gives null.
     */
    private fun getPriceRange (customPriceRange: CustomPriceRange?): String? {
        return if (customPriceRange == null) null
        else "${customPriceRange.min.toInt()} - ${customPriceRange.max.toInt()}"
    }

    // The last non-null value wins
    private fun getValue ( vararg values: String?) = values.lastOrNull { it != null }

    /**
     * The base version reads the details map itself. An override can pick a nested map or return
     * null, which marks the product unavailable.
     */
    open fun getInventoryMap(inventoryDetails: Map<String, Any?>): Map<String, Any?>?
        = inventoryDetails

}
