/*
 * Shows an editable address form that nests a contact-details form, fills it from an existing
 * Address and rebuilds an Address from the user's input. The city and area fields are not typed
 * into: the click callbacks set by bindCities and bindAreas let the caller open a picker, and the
 * picker reports its choice back through setCity and setArea. Those setters keep the display name
 * as the field's text and the code in the field's tag, and validateFields reads the tags back. The
 * default flag is not shown in the form; it is kept from bindData and copied into the result.
 */
package com.ralvilix.watsons.presentation.account.contact.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioButton
import com.ralvilix.core.domain.account.address.model.Address
import com.ralvilix.core.domain.account.address.model.AddressType
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.digital.core.util.extension.empty
import com.ralvilix.digital.core.util.hasInput
import com.ralvilix.watsons.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class AddressDetailsFormView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * False until bindData copies it, so an address built without binding first comes back as
     * non-default.
     */
    private var isDefaultAddress = false

    //Inflate View
    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Inflating with this as root attaches the layout and returns this view, so
     * mainView.findViewById and plain findViewById search the same tree.
     */
    private val mainView =
        layoutInflater.inflate(R.layout.view_address_details_form, this )

    fun bindData(address: Address){
        address.apply {
            mainView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView).bindData(this.contactDetails)
            setCity(this.area.city)
            setArea(this.area)
            mainView.findViewById<TextInputEditText>(R.id.tieAddress).setText(this.addressLine1)
            // Any address type other than Office checks the Home button.
            when (this.addressType){
                AddressType.Office -> findViewById<RadioButton>(R.id.rbOffice).isChecked = true
                else -> findViewById<RadioButton>(R.id.rbHome).isChecked = true
            }
            mainView.findViewById<TextInputEditText>(R.id.tieNote).setText(this.note)
            isDefaultAddress = this.isDefault
        }
    }

    fun bindCities(callback: () -> Unit) {
        mainView.findViewById<TextInputEditText>(R.id.tieCity).setOnClickListener{
            callback()
        }
    }

    fun bindAreas(callback: () -> Unit) {
        mainView.findViewById<TextInputEditText>(R.id.tieArea).setOnClickListener{
            callback()
        }
    }

    fun setCity(city: City) {
        mainView.findViewById<TextInputEditText>(R.id.tieCity).setText(city.name)
        mainView.findViewById<TextInputEditText>(R.id.tieCity).tag = city.code
    }

    fun setArea(area: Area) {
        mainView.findViewById<TextInputEditText>(R.id.tieArea).setText(area.name)
        mainView.findViewById<TextInputEditText>(R.id.tieArea).tag = area.code
    }

    /**
     * Checks fields in the order contact, city, area, address line, and returns null at the first
     * failure, so later fields are not checked; the note needs no input.
     */
    fun validateFields(addressId: String?): Address? {
        val contactDetails = mainView.findViewById<ContactDetailsFormView>(R.id.contactDetailsFormView).validateFields() ?: return null
        val addressType = if(findViewById<RadioButton>(R.id.rbOffice).isChecked) AddressType.Office else AddressType.Home
        val city = if (findViewById<TextInputEditText>(R.id.tieCity).hasInput(findViewById<TextInputLayout>(R.id.tilCity))) findViewById<TextInputEditText>(R.id.tieCity).tag.toString() else return null
        val area = if (findViewById<TextInputEditText>(R.id.tieArea).hasInput(findViewById<TextInputLayout>(R.id.tilArea))) findViewById<TextInputEditText>(R.id.tieArea).tag.toString() else return null
        val addressLine1 = if (findViewById<TextInputEditText>(R.id.tieAddress).hasInput(findViewById<TextInputLayout>(R.id.tilAddress))) findViewById<TextInputEditText>(R.id.tieAddress).text.toString() else return null
        val addressLine2 = ""
        val note = findViewById<TextInputEditText>(R.id.tieNote).text?.toString() ?: String.empty
        // Area and City are rebuilt from the stored codes alone, with null in their second slot,
        // and the country code comes from a string resource rather than from the form.
        return Address(
            id = addressId,
            contactDetails = contactDetails,
            countryCode = resources.getString(R.string.country),
            area = Area(area, null, city = City(city, null)),
            addressLine1 = addressLine1,
            addressLine2 = addressLine2,
            addressType = addressType,
            note = note,
            isDefault = isDefaultAddress
        )
    }
}
