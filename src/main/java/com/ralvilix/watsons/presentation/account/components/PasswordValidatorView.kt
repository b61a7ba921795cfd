/*
 * Ticks two requirement rows under a password field as the typed text passes checks from
 * PasswordValidator. getValidPassword returns the text only when both rows are met. build attaches
 * a text watcher to the given field and layout. On each edit it resets both rows, reruns the
 * checks, records whether both passed and clears the layout's error. build must be called before
 * getValidPassword, because that method reads the lateinit field and layout.
 */
package com.ralvilix.watsons.presentation.account.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvilix.core.utils.getValidInput
import com.ralvilix.digital.core.util.error
import com.ralvilix.digital.core.util.login.PasswordValidator
import com.ralvilix.watsons.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class PasswordValidatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val mainView: View =
        layoutInflater.inflate(R.layout.view_password_validator, this)

    /**
     * Only the text watcher writes this. It stays false until the first non-null edit and then
     * reflects the latest text.
     */
    private var hasMetAllRequirements: Boolean = false

    private lateinit var passwordInput: TextInputEditText
    private lateinit var passwordLayout: TextInputLayout

    init {
        resetValidation()
    }

    /**
     * Puts the unselected icon on both rows; the zeros leave the top, right and bottom drawables
     * empty. It runs on each edit, so a row whose rule is no longer met loses its tick.
     */
    private fun resetValidation() {
        mainView.findViewById<TextView>(R.id.requirement_1)
            .setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.radio_unselected,
                0,
                0,
                0
            )
        mainView.findViewById<TextView>(R.id.requirement_2)
            .setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.radio_unselected,
                0,
                0,
                0
            )
    }

    fun build(
        passwordInput: TextInputEditText,
        passwordLayout: TextInputLayout
    ) {
        this.passwordInput = passwordInput
        this.passwordLayout = passwordLayout

        passwordInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                // Example: if checkPassword returns a list with 0 and 1 but not 2, row one is
                // ticked, row two stays unselected and hasMetAllRequirements becomes false.
                override fun afterTextChanged(input: Editable?) {
                    resetValidation()
                    if (input != null) {
                        val validPassword = PasswordValidator.checkPassword(context, input.toString())

                        // Per this code, code 0 from checkPassword means the length rule is met,
                        // and codes 1 and 2 together mean the letter and digit rule is met.
                        val is8CharacterValid = validPassword.contains(0)
                        if (is8CharacterValid) {
                            mainView.findViewById<TextView>(R.id.requirement_1)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_checked,
                                    0,
                                    0,
                                    0
                                )
                        }

                        val hasUpperAndLowerCaseLetter = validPassword.contains(2) &&
                            validPassword.contains(1)

                        if (hasUpperAndLowerCaseLetter) {
                            mainView.findViewById<TextView>(R.id.requirement_2)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_checked,
                                    0,
                                    0,
                                    0
                                )
                        }

                        hasMetAllRequirements = is8CharacterValid && hasUpperAndLowerCaseLetter

                        // An error set by getValidPassword is cleared on the next non-null edit,
                        // whether or not the new text meets the rules.
                        passwordLayout.error = null
                    }
                }
            }
        )
    }

    /**
     * Returns null in two cases. Either getValidInput gives null, or the last checked text did not
     * meet both rows; in that case the unmet-requirements message is set as the field's error.
     * Otherwise it returns the value from getValidInput.
     */
    fun getValidPassword(): String? {
        val validPassword = passwordInput.getValidInput(passwordLayout)
        if (validPassword == null) {
            return null
        }

        if (!hasMetAllRequirements) {
            this.passwordInput.error(
                this.passwordLayout,
                getResources().getString(R.string.error_password_unmet_requirements),
            )
            return null
        }

        return validPassword
    }
}
