/*
 * Serializable promotion record whose dates are plain strings and whose fields are all nullable.
 */
package com.ralvilix.core.domain.product.model

import java.io.Serializable

data class ApplicablePromotions(
    val id: String?,
    val title: String?,
    val description: String?,
    val externalId: String?,
    val startDate: String?,
    val endDate: String?,
    val indefinite: Boolean?,
): Serializable
