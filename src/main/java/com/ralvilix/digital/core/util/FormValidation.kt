package com.ralvilix.digital.core.util

import com.ralvilix.digital.core.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Handle form field validations.
 * */

//TextInputEditText: shows or clears the error on the parent layout
fun TextInputEditText.error(parent: TextInputLayout, message: String?) {
	parent.error = message
	//clear focus if no error
	if (message == null) clearFocus() else requestFocus()
}

//TextInputEditText: has input validation
fun TextInputEditText.hasInput(parent: TextInputLayout): Boolean = when {
	// Blank text such as spaces alone counts as missing input.
	this.text.isNullOrBlank() -> {
		this.error(parent, this.resources.getString(R.string.error_mandatory_field))
		false
	}
	else -> {
		// Passing null clears the error and clears focus.
		this.error(parent, null)
		true
	}
}

//TextInputEditText: mobile number validation
fun TextInputEditText.isValidMobileNumber(parent: TextInputLayout): Boolean = this.hasInput(parent) && run {

	//Obtain string from textEditText
	val mobileNumber = this.text.toString().trim()

	//A valid mobile number starts with the required extension and has the required length
	when {
		// Prefix is checked before length, so a wrong prefix always reports the extension error
		// even when the length is wrong too.
		mobileNumber.startsWith(
			this.resources.getString(R.string.requirement_mobile_extension)
		) -> if (mobileNumber.length == this.resources.getInteger(R.integer.requirement_mobile_length)) {
			this.error(parent, null)
			true
		} else {
			this.error(parent, this.resources.getString(R.string.error_mobile_length))
			false
		}
		else -> {
			this.error(parent, this.resources.getString(R.string.error_mobile_extension))
			false
		}
	}
}
