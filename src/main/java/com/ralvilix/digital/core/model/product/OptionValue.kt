/*
 * Sets every field at construction, taking the option id as a separate argument and reading the
 * rest from map keys.
 */
package com.ralvilix.digital.core.model.product

import java.io.Serializable

class OptionValue (map : Map<String, String>,optionId : String) : Serializable {
    var name = ""
    var id ="id"
    var valueId ="none"
    var cost = 0.0
    var isDefault = false

    init {
        id = optionId
        // getValue throws NoSuchElementException if the map has no id key.
        valueId = map.getValue("id")
        // If the price entry is missing, this cast throws because null is not a Double; the
        // Boolean cast for default below fails the same way.
        cost = map.get(PRICE) as Double
        // Installation, warranty and gift wrapping priced at 1.0 or less count as free
        if ((id == "optionInstallation"|| id == "optionWarranty"
                    || id == "optionGiftWrapping" )
            && cost <= 1.0) {
            cost = 0.0
        }
        name = map.get("name") ?: NONE
        isDefault = map.get(DEFAULT) as Boolean
    }
    companion object {
        const val NONE = "none"
        const val PRICE = "price"
        const val DEFAULT = "default"
    }
}
