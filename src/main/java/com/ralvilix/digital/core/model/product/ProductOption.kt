/*
 * Models one product option, built either from a raw string-keyed map or from an OptionItem, and
 * each constructor fills only its own fields. The map constructor fills the list of selectable
 * OptionValue entries, the title and the id. The OptionItem constructor fills the title, the id,
 * the prices and the selected value id. Every field that a constructor does not set keeps its
 * declared default.
 */
package com.ralvilix.digital.core.model.product

import com.ralvilix.digital.core.api.shop.product.OptionItem
import java.io.Serializable

/**
 * Holds the data of a product option and its selectable values.
 */
class ProductOption : Serializable {
    var title: String? = ""
    var id: String = ""
    var list: ArrayList<OptionValue> = arrayListOf()

    /**
     * Stays "none" when the OptionItem carries neither option_value_id nor product_id, and the map
     * constructor never changes it.
     */
    var selectedValueId: String = "none"

    var actualPrice: Double = 0.0
    var price_after_item_discount: Double = 0.0
    var price_after_order_discount: Double = 0.0
    /**
     * Effective price, which is the lower of actualPrice and the item-discounted price; the map
     * constructor leaves all four prices at 0.0.
     */
    var price: Double = 0.0

    @Suppress("UNCHECKED_CAST")
    constructor(map: Map<String, String>) {
        // A missing VALUES key gives a null title, while values that are all named "none" leave
        // title "" and id "", so the two cases stay distinguishable.
        if (map[VALUES] != null) {
            (map[VALUES] as ArrayList<Map<String, String>>).forEach {
                // getValue throws NoSuchElementException when ID is missing, and every OptionValue
                // receives the parent option's id.
                val id = map.getValue(ID)
                val optionValue = OptionValue(it, id)
                if (optionValue.name != "none") {
                    list.add(optionValue)
                }
            }
            if (list.isNotEmpty()) {
                this.title = map[NAME]
                this.id = map.getValue(ID)
            }
        } else {
            this.title = null

        }
    }

    @Suppress("UNCHECKED_CAST")
    constructor(optionItem: OptionItem) {
        title = optionItem.item_text
        // Falls back to product_name when item_text is null or blank.
        if (this.title.isNullOrBlank()) {
            title = optionItem.product_name
        }
        id = optionItem.option_id

        actualPrice = optionItem.price
        // Missing discount prices are stored as 0.0, but price below falls back to the
        // undiscounted price instead.
        price_after_item_discount = optionItem.price_after_item_discount ?: 0.0
        price_after_order_discount = optionItem.price_after_order_discount ?: 0.0

        price =
            if (optionItem.price_after_item_discount != null) {
                val priceItem = optionItem.price_after_item_discount!!
                // For example, price 20.0 and discount 15.0 give 15.0, while price 10.0 and
                // discount 12.0 give 10.0.
                if (optionItem.price < priceItem) optionItem.price else priceItem
            } else {
                optionItem.price
            }
        optionItem.option_value_id?.let {
            selectedValueId = it
        }
        // A non-null product_id replaces any option_value_id set just above.
        optionItem.product_id?.let { selectedValueId = it }


    }

    /**
     * Only NAME, ID and VALUES are read in this class.
     */
    companion object {
        const val NAME = "name"
        const val ID = "id"
        const val OPTIONS = "options"
        const val VALUES = "values"
        const val OPTION_MESSAGE = "ECOM_TRU_GFTWRPMSG"
        const val ID_GIFT = "optionGiftWrapping"
        const val ID_INSTALL = "optionInstallation"
        const val ID_WARRANTY = "optionWarranty"
        const val GIFT_WRAP_WITH_NO_MESSAGE = "ECOM_TRU_GFTWRP"

        const val PRICE_ORDER_DISCOUNT = "price_after_order_discount"
    }


}
