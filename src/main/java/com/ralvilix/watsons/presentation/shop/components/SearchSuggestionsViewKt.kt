package com.ralvilix.watsons.presentation.shop.components

import com.ralvilix.core.domain.category.model.Category

/**
 * Unlike the member callback, this type takes a nullable Category.
 */
typealias assignAlgoliaClick = (category: Category?, filterString: String, categoryKey: String) -> Unit
