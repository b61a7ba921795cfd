/*
 * Input helpers for Material text fields: the getValid functions return trimmed text when a field
 * passes its check and null otherwise. initCardNumber watches a card number field and detects the
 * card type as digits are typed. Its watcher keeps the detected CardConfig and the digits it was
 * detected from, shows a brand icon, limits the field to the card's maximum length and reports
 * each result to the callback. getValidCardNumber needs that CardConfig to check the length.
 */
package com.ralvilix.core.utils

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.ralvilix.digital.core.model.user.CardConfig
import com.ralvilix.digital.core.util.CreditCardValidator
import com.ralvilix.digital.core.util.hasInput
import com.ralvilix.digital.core.util.isValidMobileNumber
import com.ralvilix.watsons.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

fun TextInputEditText.getValidInput(parent: TextInputLayout): String? {
    return if (hasInput(parent))
        this.text.toString().trim()
    else null
}

fun TextInputEditText.getValidMobile(parent: TextInputLayout): String? {
    return if (isValidMobileNumber(parent))
        this.text.toString().trim()
    else null
}

/**
 * The length test uses the untrimmed text, while the returned value is trimmed; a missing config
 * or unlisted length sets the invalid-card error, focuses the field and returns null.
 */
fun TextInputEditText.getValidCardNumber(parent: TextInputLayout, cardConfig: CardConfig?): String? {
    if (!hasInput(parent)) {
        return null
    }

    val error = context.getString(R.string.error_invalid_card_number)

    cardConfig ?: run {
        parent.error = error
        this.requestFocus()
        return null
    }

    if (!cardConfig.numberLength.contains(this.text.toString().length)) {
        parent.error = error
        this.requestFocus()
        return null
    }

    return this.text.toString().trim()
}

fun TextInputEditText.initCardNumber(
    cardIcon: ImageView,
    callback: (CardConfig?) -> Unit
) {
    cardIcon.visibility = View.INVISIBLE
    this.addTextChangedListener(object : TextWatcher {
        private var cardConfig: CardConfig? = null
        private var prefix: Long = 0

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            s?.run {
                when {
                    isBlank() -> {
                        invalidCard()
                    }
                    // Detect the card type from the leading digits until one is recognised
                    cardConfig == null && s.toString().length < 10 -> {
                        // The whole text is parsed as a Long, so the field is expected to hold
                        // digits only; each lookup result, null included, goes to the callback.
                        prefix = s.toString().toLong()
                        cardConfig = CreditCardValidator(context).getValidCard(prefix)
                        callback(cardConfig)
                        when {
                            cardConfig == null -> {
                                cardIcon.visibility = View.INVISIBLE
                            }
                            else -> {
                                cardIcon.visibility = View.VISIBLE
                                cardIcon.setImageResource(
                                    when (cardConfig!!.type) {
                                        "MasterCard" -> R.drawable.mastercard
                                        "Amex" -> R.drawable.amex
                                        "Maestro" -> R.drawable.maestro
                                        else -> R.drawable.visa
                                    }
                                )
                                // Assigning filters replaces any the field had, so the card's
                                // maxLength becomes its only length limit.
                                this@initCardNumber.filters = arrayOf(
                                    InputFilter.LengthFilter(
                                        cardConfig!!.maxLength
                                    )
                                )
                            }
                        }
                    }
                    // After detection at "4", changing that leading 4 to 5 drops the card, so
                    // detection runs again on the next edit.
                    !s.toString().startsWith(prefix.toString()) -> {
                        invalidCard()
                    }
                    else -> Unit
                }
            } ?: invalidCard()
        }

        // Back to the undetected state: a 19-character limit, hidden icon, no config and a null
        // callback; prefix is kept.
        private fun invalidCard() {
            this@initCardNumber.filters = arrayOf(
                InputFilter.LengthFilter(19)
            )
            cardIcon.visibility = View.INVISIBLE
            cardConfig = null
            callback(null)
        }
    })
}
