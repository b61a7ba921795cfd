/*
 * Converts one address response into the domain Address and uses empty strings wherever the
 * response leaves a text value null. Both AddressMapper and AddressListMapper delegate to
 * mapAddressResponse. That function builds the area and the contact details through two helper
 * functions.
 */
package com.ralvilix.core.data.profile.address.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressType
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City

class AddressMapper : ModelMapper<AddressResponse, Address> {
    override fun map(responseModel: AddressResponse): Address {
        return mapAddressResponse(responseModel)
    }
}

/**
 * The label picks the AddressType whose name matches it case-insensitively, so "home" or "HOME"
 * both give Home. A null or unknown label falls back to Home, and a null prefferred flag gives
 * false.
 */
fun mapAddressResponse(responseModel: AddressResponse): Address {
    return Address(
        id = responseModel.id,
        contactDetails = mapContactDetails(responseModel),
        countryCode = responseModel.country ?: "",
        area = responseModel.areaInfo.mapAreaResponse(responseModel.cityInfo),
        addressLine1 = responseModel.addressLine1 ?: "",
        addressLine2 = responseModel.addressLine2 ?: "",
        addressType = responseModel.label?.let { label -> AddressType.values().firstOrNull { it.name.equals(label, ignoreCase = true) } } ?: AddressType.Home,
        note = responseModel.note ?: "",
        isDefault = responseModel.prefferred ?: false
    )
}

/**
 * The receiver may be null, which gives an empty area code and a null name. The city is still
 * built from cityInfo and gets an empty code if that is null too.
 */
private fun AreaInfo?.mapAreaResponse(cityInfo: CityInfo?): Area {
    return Area(
        code = this?.areaCode ?: "",
        name = this?.areaName,
        city = City(cityInfo?.cityCode ?: "", cityInfo?.cityName)
    )
}

/**
 * Without telephone1, both the phone extension and the number become empty strings.
 */
fun mapContactDetails(responseModel: AddressResponse): ContactDetails {
    return ContactDetails(
        firstName = responseModel.firstName ?: "",
        lastName = responseModel.lastName ?: "",
        email = responseModel.email ?: "",
        phone = Phone(
            extension = responseModel.telephone1?.dialCode ?: "",
            number = responseModel.telephone1?.number ?: "",
        )
    )

}
