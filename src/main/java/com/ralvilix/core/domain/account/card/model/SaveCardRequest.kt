/*
 * Pairs a request URL with a parameter string in one Serializable value.
 */
package com.ralvilix.core.domain.account.card.model

import java.io.Serializable

data class SaveCardRequest(val requestUrl: String, val requestParams: String) : Serializable
