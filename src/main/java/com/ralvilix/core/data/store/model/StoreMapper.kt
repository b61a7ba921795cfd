/*
 * Turns store responses into domain Store objects. For each field it prefers the contactInfo,
 * name, services and workingHours values and falls back to the store-prefixed counterparts. When
 * both are missing, text becomes an empty string, coordinates become 0.0 and opening hours become
 * an empty map.
 */
package com.ralvilix.core.data.store.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.data.profile.address.model.AddressResponse
import com.ralvilix.core.data.profile.address.model.mapContactDetails
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City

/**
 * Maps each response in order with no address response, so every store gets blank contact details.
 */
class StoreMapper : ModelMapper<List<StoreResponse>, List<Store>> {
    override fun map(responseModel: List<StoreResponse>): List<Store> {
        return responseModel.map { mapStore(it) }
    }
}

fun mapStore(it: StoreResponse,
             addressResponse: AddressResponse? = null): Store {

    // Example: a null name with storeName "Main" gives the name "Main"; if both are null, the name
    // is "".
    return Store(
            id = it.storeId ?: "",
            name = it.name ?: it.storeName ?: "",
            address = it.mapContactInfo(addressResponse),
            longitude = it.contactInfo?.location?.lng ?: it.storeContactInfo?.location?.lng ?: 0.0,
            latitude = it.contactInfo?.location?.lat ?: it.storeContactInfo?.location?.lat ?: 0.0,
            services = it.services ?: it.storeServices ?: "",
            openingHours = it.workingHours ?: it.storeWorkingHours ?: emptyMap()
    )
}

/**
 * Contact details come from addressResponse when one is given; otherwise they are three blank
 * strings and a blank phone. The address type is always Store, and countryCode and note are always
 * blank.
 */
private fun StoreResponse.mapContactInfo(addressResponse: AddressResponse? = null) = Address(
        id = this.storeId,
        contactDetails = addressResponse?.let { mapContactDetails(it) } ?: ContactDetails("",
                "",
                "",
                Phone("", "")),
        countryCode = "",
        area = mapArea(),
        addressLine1 = this.contactInfo?.addressLine1 ?: this.storeContactInfo?.addressLine1 ?: "",
        addressLine2 = this.contactInfo?.addressLine2 ?: this.storeContactInfo?.addressLine2 ?: "",
        addressType = AddressType.Store,
        note = "",
        isDefault = false
)

/**
 * The area code and city code are left blank; only the names are filled, taken from contactInfo
 * first.
 */
private fun StoreResponse.mapArea() = Area(
        code = "",
        name = this.contactInfo?.area ?: this.storeContactInfo?.area ?: "",
        city = City("", this.contactInfo?.city ?: this.storeContactInfo?.city ?: "")
)
