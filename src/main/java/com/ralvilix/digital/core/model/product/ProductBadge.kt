/*
 * Derives a product's badge type and display title, either from a search Hit or from an
 * inventory-style map. Both constructors check flags in the same priority order: custom text, new,
 * WOW, exclusive, then lower price. They stop at the first flag that applies.
 */
package com.ralvilix.digital.core.model.product

import com.ralvilix.digital.core.api.shop.product.Hit

import java.io.Serializable

class ProductBadge  : Serializable{

    var type: String = ""

    var title: String? = null

    /**
     * The c_ constants are source field keys and also serve as type values; the Title constants
     * are the text users see.
     */
    companion object{
        const val CUSTOM = "c_badge"
        const val NEW = "c_isNew"
        const val WOW = "c_WOW"
        const val EXCLUSIVE = "c_EXCLUSIVE"
        const val LOWER_PRICE = "c_newLowerPrice"

        const val NEW_Title = "New"
        const val WOW_Title = "WOW"
        const val EXCLUSIVE_Title = "Exclusive"
        const val Lower_Title = "Low price"
    }

    constructor(hit: Hit) {
        // type stays EXCLUSIVE when no flag matches; title is then null and Product discards the
        // badge.
        this.type = EXCLUSIVE
        if (!hit.custom_badge.isNullOrEmpty()) {
            this.title = hit.custom_badge
            this.type = CUSTOM
        } else if (hit.new_badge != null && hit.new_badge.toLowerCase() == "true") {
            this.title = NEW_Title
            this.type = NEW
        } else if (hit.wow_badge != null && hit.wow_badge.toLowerCase() == "true") {
            this.title = WOW_Title
            this.type = WOW
        } else if (hit.exclusive_badge != null && hit.exclusive_badge.toLowerCase() == "true") {
            this.title = EXCLUSIVE_Title
            this.type = EXCLUSIVE
        } else if (hit.lower_badge) {
            this.title = Lower_Title
            this.type = LOWER_PRICE
        } else {
            this.title = null
        }
    }

    constructor(inventoryDetails: Map<String, Any?>) {
        this.type = EXCLUSIVE
        this.title = getTitle( inventoryDetails )
    }

    private fun getTitle(inventory: Map<String, Any?>): String? {
        // keys holds display titles and values holds map keys, paired by index; e.g. {c_isNew:
        // "TRUE"} returns New and sets type to c_isNew.
        val keys = arrayListOf(CUSTOM, NEW_Title, WOW_Title, EXCLUSIVE_Title, Lower_Title)
        val values = arrayOf(CUSTOM, NEW, WOW, EXCLUSIVE, LOWER_PRICE)
        for (i in 0 until keys.size) {
            val key = values[i]
            // Null entries, and entries that are neither Boolean nor String, skip to the next
            // flag.
            val value = inventory!![key] ?: continue
            if (value is Boolean) {
                if (value) {
                    return keys[i].also { type = key }
                }
            } else if (value is String) {
                // Custom text becomes the title itself, while other string flags must read true to
                // yield their fixed title.
                if (key == CUSTOM) {
                    if (!value.isBlank()) {
                        return value.also { type = key }
                    }
                } else if (!value.isBlank()) {
                    if (value.toLowerCase() == "true") {
                        return keys[i].also { type = key }
                    }
                }
                if (!value.isBlank() && key == CUSTOM) {
                    return value
                }
            } else {
                continue
            }
        }
        return null
    }


}
