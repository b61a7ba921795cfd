/*
 * A promotion's message text, which may be null, as a Serializable model.
 */
package com.ralvilix.core.domain.product.model

import java.io.Serializable

data class Promotion(
    val message: String?
) : Serializable
