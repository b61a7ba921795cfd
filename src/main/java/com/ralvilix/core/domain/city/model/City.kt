/*
 * Describes a Serializable city by its code and optional name.
 */
package com.ralvilix.core.domain.city.model

import java.io.Serializable

data class City(
    val code: String,
    val name: String?,
) : Serializable {

    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var isSelected = false
}
