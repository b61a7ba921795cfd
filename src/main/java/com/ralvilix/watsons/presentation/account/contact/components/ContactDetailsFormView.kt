/*
 * Displays a contact form of first name, last name, email and mobile number, fills it from
 * ContactDetails and rebuilds ContactDetails after validation. bindData shows the mobile number
 * without the extension prefix, and validateFields adds the extension back as a separate Phone
 * part. Once disabledPhoneNumber has run, a missing or invalid mobile entry no longer fails
 * validation, and the number from bindData is used instead.
 */
package com.ralvilix.watsons.presentation.account.contact.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ralvilix.core.domain.account.contact.model.ContactDetails
import com.ralvilix.core.domain.account.contact.model.Phone
import com.ralvilix.core.utils.getValidInput
import com.ralvilix.core.utils.getValidMobile
import com.ralvilix.watsons.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ContactDetailsFormView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    //Inflate View
    private val layoutInflater = LayoutInflater.from(context)
    private val mainView = layoutInflater.inflate(R.layout.view_contact_details_form, this )

    /**
     * Set only by bindData and read as the fallback in validateFields, so bindData must have run
     * before a disabled phone field yields no valid number.
     */
    private lateinit var existingMobileNumber: String
    private var isPhoneDisabled = false

    fun bindData(contactDetails: ContactDetails){
        contactDetails.apply {
            mainView.findViewById<TextInputEditText>(R.id.tieFirstName).setText(this.firstName)
            mainView.findViewById<TextInputEditText>(R.id.tieLastName).setText(this.lastName)
            mainView.findViewById<TextInputEditText>(R.id.tieEmail).setText(this.email)
            // Removes every occurrence of the extension string, so the field holds only the local
            // digits.
            existingMobileNumber = this.phone.number.replace(resources.getString(R.string.mobile_extension),"")
            mainView.findViewById<TextInputEditText>(R.id.tieMobileNumber).setText(existingMobileNumber)
        }
    }

    fun disabledPhoneNumber(){
        isPhoneDisabled = true
        mainView.findViewById<TextInputLayout>(R.id.tilMobileNumber).isEnabled = false
    }

    fun validateFields(): ContactDetails? {
        val firstName = findViewById<TextInputEditText>(R.id.tieFirstName).getValidInput(findViewById<TextInputLayout>(R.id.tilFirstName)) ?: return null
        val lastName = findViewById<TextInputEditText>(R.id.tieLastName).getValidInput(findViewById<TextInputLayout>(R.id.tilLastName)) ?: return null
        val email =  findViewById<TextInputEditText>(R.id.tieEmail).getValidInput(findViewById<TextInputLayout>(R.id.tilEmail)) ?: return null
        val mobileNumber = findViewById<TextInputEditText>(R.id.tieMobileNumber).getValidMobile(findViewById<TextInputLayout>(R.id.tilMobileNumber))
        // With the phone disabled, a null mobile result is allowed and falls through to the stored
        // number.
        if (!isPhoneDisabled && mobileNumber == null){
            return null
        }
        val mobileExtension = resources.getString(R.string.mobile_extension)
        val phone = Phone(mobileExtension,mobileNumber ?: existingMobileNumber)
        return ContactDetails(
            firstName,lastName,email,phone
        )
    }
}
