/*
 * Converts category responses into domain categories recursively, keeping the tree shape. Each
 * parent with children gets a leading synthetic entry that reuses the parent's id, followed by its
 * mapped children.
 */
package com.ralvilix.core.data.category.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.category.model.Category

class CategoryMapper : ModelMapper<List<CategoryResponse>, List<Category>> {
    override fun map(responseModel: List<CategoryResponse>): List<Category> {
        return responseModel.map { mapCategory(it) }
    }

    private fun mapCategory(model: CategoryResponse): Category {
        return Category(
            categoryId = model.id,
            categoryName = model.name,
            categoryImageUrl = model.largeImage ?: "",
            subCategories = mapSubCategoryList(model)
        )
    }

    private fun mapSubCategoryList(categoryResponse: CategoryResponse): List<Category>? {
        // A null or empty child list yields null, so leaf categories carry no subcategory list.
        // For a parent named Shoes with two children, the result has three entries: "View all
        // Shoes" first, then both mapped children.
        if (categoryResponse.childCategories != null && categoryResponse.childCategories.isNotEmpty()) {
            val categories = mutableListOf<Category>()
            categories.add(Category((categoryResponse.id), "View all ${categoryResponse.name}"))
            categories.addAll(categoryResponse.childCategories.map { mapCategory(it) })
            return categories
        }
        return null
    }
}
