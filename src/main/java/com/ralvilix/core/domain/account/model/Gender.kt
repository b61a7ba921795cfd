/*
 * Two gender values; Profile stores one nullably, so it may be unset.
 */
package com.ralvilix.core.domain.account.model

enum class Gender {
    Male, Female
}
