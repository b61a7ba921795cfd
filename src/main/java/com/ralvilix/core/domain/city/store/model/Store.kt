/*
 * Holds a store's location, services and opening hours. Selection, click type and position are
 * declared in the body, so the data class's equals, hashCode and copy ignore them.
 */
package com.ralvilix.core.domain.city.store.model

import com.ralvilix.core.domain.account.address.model.Address
import java.io.Serializable

data class Store(
    val id: String,
    val name: String,
    val address: Address,
    var latitude: Double,
    var longitude: Double,
    var services: String,
    var openingHours: Map<String, String>
) : Serializable {
    override fun toString() = name + "\n" + address.twoLiner
    var isSelected = false
    var clickType = StoreClickType.Selected
    var position = ""
}
