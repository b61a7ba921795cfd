package com.ralvilix.core.domain.product.model

import java.io.Serializable

/**
 * One block of a product detail: a title and its bullet points.
 */
data class Section(
    val title: String,
    val bulletPoints: List<String>
) : Serializable
