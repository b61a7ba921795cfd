/*
 * Names three actions an address item can carry; Address starts each instance at Edit.
 */
package com.ralvilix.core.domain.account.address.model

enum class AddressClickType { Edit, MakeDefault, Selected }
