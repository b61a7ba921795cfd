/*
 * Serializable pair of dialing extension and number, which ContactDetails joins into one string.
 */
package com.ralvilix.core.domain.account.contact.model

import java.io.Serializable

data class Phone(
    val extension: String,
    val number: String
) : Serializable
