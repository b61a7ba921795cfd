/*
 * Serializable bundle of a product's color and size variant lists plus the selected color's name
 * and id.
 */
package com.ralvilix.digital.core.model.product

import java.io.Serializable

data class VariantsDetails(
    val productColorVariants: ArrayList<Color>,
    val productSizeVariants: ArrayList<Size>,
    val selectedColorName: String,
    val selectedColorId: String
) : Serializable
