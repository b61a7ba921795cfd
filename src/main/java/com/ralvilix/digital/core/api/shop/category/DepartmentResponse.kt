/*
 * Gson wrapper for the department request, holding the root's child categories as CategoryResponse
 * items.
 */
package com.ralvilix.digital.core.api.shop.category

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

internal data class DepartmentResponse(

    @SerializedName("categories")
    val categories: ArrayList<CategoryResponse> = ArrayList()
) : Serializable
