/*
 * Serializable success message: a nullable title and an optional subtitle.
 */
package com.ralvilix.watsons.presentation.common.model

import java.io.Serializable

data class Success(
    val title: String?,
    val subtitle: String? = null
): Serializable
