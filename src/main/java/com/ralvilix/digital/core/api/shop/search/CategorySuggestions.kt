/*
 * Serializable wrapper for the category list of a search suggestion response, which may be null.
 */
package com.ralvilix.digital.core.api.shop.search

import com.ralvilix.digital.core.api.shop.category.CategoryResponse
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategorySuggestions(@SerializedName("categories") val categories:List<CategoryResponse>?
): Serializable
