/*
 * Carries error display text and an optional drawable, and is Serializable so it can travel in
 * Bundle or Intent extras.
 */
package com.ralvilix.watsons.presentation.common.model

import java.io.Serializable

data class Error(
    val title: String?,
    val drawableResId: Int = -1,
    val actionTitle: String? = null,
    val subTitle: String? = null
): Serializable
