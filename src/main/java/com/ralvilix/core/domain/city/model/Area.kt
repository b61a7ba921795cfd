/*
 * Ties an area code and optional name to its parent city.
 */
package com.ralvilix.core.domain.city.model

import java.io.Serializable

data class Area(
    val code: String,
    val name: String?,
    val city: City,
) : Serializable {
}
