/*
 * Gson-mapped category node from the shop API, with child categories nested recursively in
 * categories; DepartmentListApi keeps only nodes that have a non-null name and a true
 * c_showInMenu, and wraps each kept node in Category.
 */
package com.ralvilix.digital.core.api.shop.category

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class CategoryResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("categories")
    val categories: ArrayList<CategoryResponse>? = ArrayList(),
    @SerializedName("parent_category_name")
    val parent_category_name: String?,
    @SerializedName("c_showInMenu")
    val c_showInMenu: Boolean


) : Serializable
