package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.digital.core.util.extension.safeGet

class ProductListMapper : ModelMapper<ProductSearchResponse, ProductSearchResult> {
  override fun map(responseModel: ProductSearchResponse): ProductSearchResult {
    val items = responseModel.productsList
    
    return ProductSearchResult(
      availableProductsCount = responseModel.totalCount,
      productList = items.map { mapProductDetail(it) },
      sortList = mapSortList(
        responseModel.availableSortOptions, responseModel.selectedSortBy
      ),
      filterList = responseModel.facetResponses?.run {
        mapFilters(this, responseModel.selectedFilters)
      } ?: emptyList()
    )
  }
  
  private fun mapSortList(
    availableSortOptions: List<AvailableSortOption>?, selectedSortBy: String?
  ): List<Sort> =
    availableSortOptions?.map {
      Sort(
        name = it.field,
        sortOrder = it.path.orEmpty(),
        order = it.direction.safeGet(),
        isSelected = "${it.path},${it.direction.safeGet()}" == selectedSortBy
      )
    } ?: emptyList()
  
  private fun mapFilters(
    allFilters: List<FacetResponse>, selectedFilters: List<FacetResponse>?
  ): List<Filter> = allFilters.map { filter ->
    Filter(
      name = filter.filterName,
      type = FilterType.valueOf(filter.filterType),
      range = mapRangeFacet(filter.facetRange, selectedFilters?.find { it.filterName == filter.filterName }?.facetRange),
      items = mapFilterItems(
        filter.facetValues, selectedFilters?.find { it.filterName == filter.filterName }?.facetValues
      )
    )
  }
  
  private fun mapFilterItems(
    filterItems: List<FacetValue>?, selectedFilterItems: List<FacetValue>?
  ): List<Filter.Item> =
    filterItems?.map {
      Filter.Item(
        id = it.id,
        name = it.name ?: it.id,
        isSelected = selectedFilterItems?.find { selectedItem -> it.id == selectedItem.id } != null
      )
    } ?: emptyList()
  private fun mapRangeFacet(range: RangeResponse?, selectedRange: RangeResponse?): Range {
    // A missing range falls back to 0.0 to 5.0.
    val minValue = range?.minValue ?: 0.0
    val maxValue = range?.maxValue ?: 5.0
    // The selected bounds are clamped to the available range. For range 10..50 with a selection of
    // 5..80, the result is 10..50.
    val selectedMinValue = (selectedRange?.selectedMinValue ?: minValue).coerceAtLeast(minValue)
    val selectedMaxValue = (selectedRange?.selectedMaxValue ?: maxValue).coerceAtMost(maxValue)
    return Range(
      minPrice = minValue,
      maxPrice = maxValue,
      minPriceSelected = selectedMinValue,
      maxPriceSelected = selectedMaxValue,
      isSelected = selectedRange!=null
    )
  }
}
