package com.ralvilix.watsons.presentation.account.viewmodel

import com.ralvilix.core.domain.account.card.model.Card

import java.net.URLEncoder

/**
 * Builds a form-encoded query string from the signed fields followed by the card fields, e.g.
 * "a=1&card_type=...".
 */
fun mapRequestParams(signedData: Map<String, String>?, card: Card): String {
    val inputString = StringBuilder()

    if (signedData != null)
        for ((key, value) in signedData) {
            // Only values are URL-encoded; keys are appended as they are, and each pair ends with
            // "&" so the card fields can follow directly.
            inputString.append(key).append("=")
                .append(URLEncoder.encode(value, "utf-8"))
                .append("&")
        }

    inputString.append("card_type=").append(card.cardType.cardTypeValue)
        .append("&card_expiry_date=")
        .append(URLEncoder.encode(card.expiryMonth + "-" + card.expiryYear, "utf-8"))
        .append("&card_number=").append(card.cardNumber).apply {
            // The card_cvn field is left out entirely when the card has no CVV.
            card.cvv?.let {
                append("&card_cvn=").append(it)
            }
    }

    return inputString.toString()
}
