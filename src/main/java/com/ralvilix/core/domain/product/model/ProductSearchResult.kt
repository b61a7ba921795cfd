/*
 * One search answer: the products together with the facets and sort options offered for them.
 */
package com.ralvilix.core.domain.product.model

data class ProductSearchResult(
    val availableProductsCount: Int,
    val productList: List<Product>,
    val filterList: List<Filter>,
    val sortList: List<Sort>
)
