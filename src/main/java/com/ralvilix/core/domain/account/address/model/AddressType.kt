/*
 * Names the three kinds of place an Address can be labeled as.
 */
package com.ralvilix.core.domain.account.address.model

enum class AddressType { Home, Office, Store }
