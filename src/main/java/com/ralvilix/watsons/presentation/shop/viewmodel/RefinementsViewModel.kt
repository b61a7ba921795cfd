/*
 * Holds the shop's refinement state: search arguments, the sort and filter lists from the latest
 * search result, and the user's chosen term items and ranges, and turns it back into search
 * parameters. updateRefinements replaces sorts and filters and feeds the result's selected entries
 * into two selection maps keyed by algoliaDisplayName or, failing that, name. The toggle and range
 * methods edit those same maps, and getSearchParams reads them to build filterBy. didModify
 * records edits so resetCheckableFilters can replay the stored result's selections.
 */
package com.ralvilix.watsons.presentation.shop.viewmodel

import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.product.model.FacetResponse
import com.ralvilix.core.data.product.model.FacetValue
import com.ralvilix.core.data.product.model.RangeResponse
import com.ralvilix.core.data.product.model.SearchParams
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.digital.core.util.extension.empty

class RefinementsViewModel : BaseViewModel() {
    private val searchParams = SearchParams()
    /**
     * Read-only view of the count last set by updateRefinements; zero until then.
     */
    val itemCount get() = productCount
    private val selectedCheckableFilters = mutableMapOf<String, MutableSet<Filter.Item>>()
    private val selectedRangeFilters = mutableMapOf<String, MutableSet<Float>>()
    private val sortList = mutableListOf<Sort>()
    private val filters = mutableListOf<Filter>()
    private var productCount: Int = 0
    private var selectedSort: Sort? = null
    /**
     * Set by updateSelectedFilter and updateRange, including when mapSelectedFilters calls them;
     * cleared only by resetCheckableFilters.
     */
    private var didModify = false


    fun updateDefaultArguments(brandId: String?, searchTerm: String?, categoryId: String?) {
        searchParams.apply {
            this.brandId = brandId
            this.searchTerm = searchTerm
            this.categoryId = categoryId
        }
    }

    fun updateCategory(categoryId: String?) {
        searchParams.categoryId = categoryId
    }

    fun updateAlgoliaCategoryFilter(categoryMap: Pair<String, String>?) {
        searchParams.algoliaCategoryFilter = categoryMap
    }

    /**
     * The new lists fully replace the old ones, then selections flagged in the result are replayed
     * through the toggle and range methods.
     */
    fun updateRefinements(searchResult: ProductSearchResult) {
        productCount = searchResult.availableProductsCount
        sortList.apply {
            clear()
            addAll(searchResult.sortList)
        }
        filters.apply {
            clear()
            addAll(searchResult.filterList)
        }

        mapSelectedFilters(searchResult.filterList)
    }

    /**
     * Only arguments and selection maps are reset; sort, the filter and sort lists,
     * algoliaCategoryFilter and didModify are left as they are.
     */
    fun clearAllFilters() {
        searchParams.apply {
            brandId = String.empty
            categoryId = String.empty
            filterBy = listOf()
            searchTerm = String.empty
        }

        selectedCheckableFilters.clear()
        selectedRangeFilters.clear()
    }

    /**
     * Term items marked selected are toggled into the map under algoliaDisplayName when present,
     * else under item.name. Selected ranges are stored as [maxSelected, minSelected].
     */
    private fun mapSelectedFilters(filterList: List<Filter>) = filterList.map { item ->
        when (item.type) {
            FilterType.Term -> item.items.filter { it.isSelected }
                .map { updateSelectedFilter(it, item.algoliaDisplayName ?: item.name) }
            else -> {
                if (item.range.isSelected) updateRange(
                    listOf(item.range.maxPriceSelected.toFloat(), item.range.minPriceSelected.toFloat()),
                    item.algoliaDisplayName ?: item.name
                ) else null
            }
        }

    }

    fun resetCheckableFilters() {
        if (didModify) {
            mapSelectedFilters(filters)
            // mapSelectedFilters itself sets didModify through the update methods, so the flag
            // must be cleared after it, not before.
            didModify = false
        }
    }

    /**
     * Toggles: an item already in the key's set is removed, otherwise added. The set is created on
     * first use and stays in the map even when emptied, so getSearchParams then still emits a Term
     * facet with an empty value list.
     */
    fun updateSelectedFilter(filterItem: Filter.Item, key: String) {
        didModify = true
        if (!selectedCheckableFilters.containsKey(key)) selectedCheckableFilters[key] =
            mutableSetOf<Filter.Item>()
        selectedCheckableFilters[key]?.apply {
            if (contains(filterItem)) {
                remove(filterItem)
            } else {
                add(filterItem)
            }
        }
    }

    fun updateSelectedSort(sort: Sort?) {
        selectedSort = sort
    }

    /**
     * Mutates and returns the shared searchParams instance. Filters with no map entry under their
     * key are dropped by mapNotNull.
     */
    fun getSearchParams() = searchParams.apply {
        filterBy = filters.mapNotNull { item ->
            when (item.type) {
                FilterType.Term -> selectedCheckableFilters[item.algoliaDisplayName?: item.name]?.run {
                    FacetResponse(
                        filterName = item.name,
                        filterType = FilterType.Term.name,
                        facetValues = this.map {
                            FacetValue(
                                id = it.id,
                                name = it.name,
                                value = null
                            )
                        },
                        facetRange = null
                    )
                }
                else -> selectedRangeFilters[item.algoliaDisplayName?: item.name]?.run {
                    FacetResponse(
                        filterName = item.name,
                        filterType = FilterType.Range.name,
                        facetValues = null,
                        facetRange = RangeResponse(
                            selectedMaxValue = this.maxOrNull()?.toDouble() ?: 0.0,
                            selectedMinValue = this.minOrNull()?.toDouble() ?: 0.0,
                            minValue = item.range.minPrice,
                            maxValue = item.range.maxPrice
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns a copy, so callers cannot alter the stored selection; null when the key was never
     * touched.
     */
    fun getSelectedFilters(key: String): List<Filter.Item>? = selectedCheckableFilters[key]?.toList()

    fun getSortOrder() = selectedSort?.sortOrder

    fun getAlgoliaSortOrder() = selectedSort?.order

    fun getSelectedSort() = selectedSort

    fun getSortList() = sortList.toList()

    fun getSortName() = selectedSort?.name

    fun getFilters() = filters.toList()

    /**
     * The key's values are replaced, not toggled. Being a set, equal values collapse: [50f, 50f]
     * becomes {50f}, so max and min are both 50.
     */
    fun updateRange(values: List<Float>, key: String) {
        didModify = true
        if (!selectedRangeFilters.containsKey(key)) selectedRangeFilters[key] =
            mutableSetOf()
        selectedRangeFilters[key]?.apply {
            clear()
            addAll(values)
        }
    }

    /**
     * Order follows the set's insertion order, so a range replayed from a result reads as [max,
     * min].
     */
    fun getSelectedRange(key: String): List<Float>? = selectedRangeFilters[key]?.toList()

}
