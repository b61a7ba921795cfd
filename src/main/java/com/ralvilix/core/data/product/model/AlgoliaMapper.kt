/*
 * Turns a product search response into a ProductSearchResult. map copies the hit count, converts
 * each hit into a Product, builds facet filters and adds a fixed list of sort options. Facets come
 * from the facet list in configMapper's local configuration, not from the response, so a facet
 * appears only when the configuration names it. The response supplies that facet's values: its key
 * is matched against the response facet map. Range facets take numeric bounds from the matching
 * map's keys, and term facets list those keys as items. Missing response fields fall back to empty
 * strings, zero, false or empty lists.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.data.ModelMapper
import com.ralvilix.core.data.config.model.ConfigMapper
import com.ralvilix.core.domain.product.model.Badge
import com.ralvilix.core.domain.product.model.Filter
import com.ralvilix.core.domain.product.model.FilterType
import com.ralvilix.core.domain.product.model.Product
import com.ralvilix.core.domain.product.model.ProductDetails
import com.ralvilix.core.domain.product.model.ProductSearchResult
import com.ralvilix.core.domain.product.model.Promotion
import com.ralvilix.core.domain.product.model.Range
import com.ralvilix.core.domain.product.model.Sort
import com.ralvilix.core.domain.product.model.StockType
import com.ralvilix.digital.core.util.extension.empty
import com.ralvilix.digital.core.util.extension.safeGet
import java.io.IOException

/**
 * Holds only the configuration source and no mutable state, so map can be called repeatedly with
 * the same result for the same configuration.
 */
class AlgoliaMapper(
    private val configMapper: ConfigMapper
) : ModelMapper<AlgoliaResponseModel, ProductSearchResult> {

    /**
     * Builds one Product from one search hit. Only the first media entry feeds the thumbnail and
     * the image list. Fields a hit does not carry (colour variants, details, adjustments,
     * categories, applicable promotions) get empty values, and isInWishlist stays null.
     * subTotalPrice repeats the sale price, defaulting to 0.0.
     */
    private fun mapProductDetail(model: AlgoliaProductResponse): Product {
        return Product(
            productId = model.objectID.orEmpty(),
            skuId = model.defaultSKU.orEmpty(),
            productName = model.name?.en.orEmpty(),
            brandName = model.brand?.name?.en.orEmpty(),
            shortDescription = model.description?.en.orEmpty(),
            thumbImageUrl = model.medias?.firstOrNull()?.mediaThumbnailUrl.orEmpty(),
            imageList = mapAlgoliaImageList(model.medias?.firstOrNull()),
            badgeList = mapAlgoliaBadges(
                model.pricing,
                model.siteExclusive
            ),
            salePrice = model.pricing?.sale_price ?: 0.0,
            actualPrice = model.pricing?.base_price ?: 0.0,
            promotion = model.pricing?.promotion_callout?.let {
                // A Promotion exists only when the callout text is non-null; promotionDescription
                // below uses the same text, or an empty string.
                Promotion(message = it)
            },
            hasMoreVariants = model.hasColorAttributes.safeGet(),
            stockType = model.inventory?.let { mapStockType(it) } ?: StockType.OutOfStock,
            stock = model.inventory?.quantity ?: 0,
            quantitySelected = 0,
            colorVariants = emptyList(),
            availableForHD = model.hd_available ?: false,
            availableForCnC = model.cnc_available ?: false,
            isInWishlist = null,
            productDetails = ProductDetails(emptyList()),
            subTotalPrice = (model.pricing?.sale_price ?: 0.0),
            adjustmentList = emptyList(),
            shareUrl = model.landing_page_base_url.orEmpty(),
            parentCategories = emptyList(),
            applicablePromotions = emptyList(),
            promotionDescription = model.pricing?.promotion_callout.orEmpty()
        )
    }

    /**
     * Returns up to two badges, the discount badge first and then the exclusive badge. A discount
     * badge needs both prices present and the sale price strictly below the base price, so equal
     * prices or a higher sale price give none.
     */
    private fun mapAlgoliaBadges(
        pricing: Pricing?,
        siteExclusive: Boolean?,
    ): List<Badge> {
        val result = mutableListOf<Badge>()
        pricing?.let { pricingData ->
            pricingData.sale_price?.toDouble()?.let { salePrice ->
                pricingData.base_price?.toDouble()?.let { basePrice ->
                    if (salePrice < basePrice) {
                        // Percentage of the base price saved, not rounded. For example, base 50.0
                        // and sale 40.0 give (10.0 * 100) / 50.0 = 20.0.
                        val discount = ((basePrice - salePrice) * 100).div(basePrice)
                        result.add(Badge(discount.toDouble(), type = String.empty, imageUrl = String.empty))
                    }
                }
            }
        }

        // A null siteExclusive is treated like false.
        if (siteExclusive == true) {
            result.add(
                Badge(
                    type = String.empty,
                    imageUrl = ONLY_AT_WATSONS_BADGE_URL,
                    discountPercentage = 0.0,
                )
            )
        }

        return result
    }

    /**
     * Collects the non-null URLs of one media entry in the fixed order thumbnail, default, large,
     * swatch, small. Null URLs are skipped, so the list holds zero to five entries, and a null
     * entry gives an empty list.
     */
    private fun mapAlgoliaImageList(
        medias: MediaModel?
    ): List<String> {
        val imageSources = mutableListOf<String>()
        medias?.let { root ->
            with(root) {
                mediaThumbnailUrl?.let { imageSources.add(it) }
                defaultMediaUrl?.let { imageSources.add(it) }
                largeMediaUrl?.let { imageSources.add(it) }
                mediaSwatchUrl?.let { imageSources.add(it) }
                smallMediaUrl?.let { imageSources.add(it) }
            }
        }
        return imageSources
    }

    /**
     * The low-stock flag is checked first, so an item flagged both low and in stock maps to
     * BelowSafetyStock. Only when neither flag is true (false or null) is it OutOfStock.
     */
    fun mapStockType(inventory: Inventory): StockType {
        return when {
            inventory.is_low_stock == true -> StockType.BelowSafetyStock
            inventory.in_stock == true -> StockType.InStock
            else -> StockType.OutOfStock
        }
    }

    /**
     * The product list keeps the order of hits in the response. Facets follow the configuration
     * order, and sort options follow the fixed order below.
     */
    @Throws(IOException::class)
    override fun map(responseModel: AlgoliaResponseModel): ProductSearchResult {
       return ProductSearchResult(
           responseModel.nbHits,
           convertResponseToProducts(responseModel.hits)
           , mapFacetsAlgolia(responseModel.facets), setSortListAlgolia()
       )
    }

    /**
     * Builds four fixed options, none preselected: price ascending, price descending, name
     * ascending, name descending. The third value is the identifier string handed to each Sort.
     */
    private fun setSortListAlgolia(): List<Sort> {
        val sortList = mutableListOf<Sort>()
        sortList.add(
            Sort(
                "Price Low to High",
                String.empty,
                "mozanta_watsons_product_ae_price_asc",
                false
            )
        )
        sortList.add(
            Sort(
                "Price High to Low",
                String.empty,
                "mozanta_watsons_product_ae_price_desc",
                false
            )
        )
        sortList.add(
            Sort(
                "Product A to Z",
                String.empty,
                "mozanta_watsons_product_ae_name_en_asc",
                false
            )
        )
        sortList.add(
            Sort(
                "Product Z to A",
                String.empty,
                "mozanta_watsons_product_ae_name_en_desc",
                false
            )
        )
        return sortList
    }

    private fun convertResponseToProducts(
        algoliaProductList: List<AlgoliaProductResponse>
    ): List<Product> {
        return buildList {
            algoliaProductList.forEach {
                add(mapProductDetail(it))
            }
        }
    }

    /**
     * Walks the configured facets in order. Facets whose type is neither Range nor Term are
     * dropped, and a missing configuration or facet list yields an empty list.
     */
    private fun mapFacetsAlgolia(
        facetMaps: Map<String, Map<String, String>>,
    ): List<Filter> {
        val facets = mutableListOf<Filter>()
        val algoliaFacetsList = configMapper.getLocalConfiguration()?.facets
        algoliaFacetsList?.forEach {
            if (it.type == FilterType.Range) {
                getRangeFacetFilter(facetMaps, it)?.let {
                    facets.add(it)
                }
            } else if (it.type == FilterType.Term) {
                getTermFacetFilter(facetMaps, it)?.let {
                    facets.add(it)
                }
            }
        }
        return facets
    }

    /**
     * A null key or type returns null, which drops the facet. No selection is passed, so the
     * selected bounds equal the full bounds and isSelected is false.
     */
    private fun getRangeFacetFilter(
        facetMaps: Map<String, Map<String, String>>,
        algoliaFacetModel: AlgoliaFacetsModel
    ): Filter? {
        return if (algoliaFacetModel.key != null && algoliaFacetModel.type != null) {
            Filter(
                name = algoliaFacetModel.key,
                type = algoliaFacetModel.type,
                range = mapAlgoliaRangeFacet(
                    getMatchingAlgoliaFacetRange(algoliaFacetModel.key, facetMaps),
                    null
                ),
                items = emptyList(),
                algoliaDisplayName = algoliaFacetModel.name
            )
        } else null

    }

    private fun getTermFacetFilter(
        facetMaps: Map<String, Map<String, String>>,
        algoliaFacetModel: AlgoliaFacetsModel
    ): Filter? {
        // Term facets carry an all-zero Range; only their items are meant to be read.
        return if (algoliaFacetModel.key != null && algoliaFacetModel.type != null) {
            Filter(
                name = algoliaFacetModel.key,
                type = algoliaFacetModel.type,
                range = Range(
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    isSelected = false
                ),
                items = getTermFacetValues(
                    algoliaFacetModel.key,
                    facetMaps
                ),
                algoliaDisplayName = algoliaFacetModel.name
            )
        } else null
    }

    /**
     * Scans the whole response map. Map keys are unique, so at most one entry matches. Each key of
     * that entry's inner map becomes an unselected item whose id and name are both the key; the
     * inner map's values are not read. No match gives an empty list.
     */
    private fun getTermFacetValues(
        facetName: String?,
        termMap: Map<String, Map<String, String>>
    ): List<Filter.Item> {
        val matchingKeys = mutableListOf<Filter.Item>()
        for ((entryKey, entryValues) in termMap) {
            if (facetName == entryKey) {
                val keys = entryValues.keys.iterator()
                while (keys.hasNext()) {
                    val k = keys.next()
                    matchingKeys.add(
                        Filter.Item(
                            id = k,
                            name = k,
                            isSelected = false
                        )
                    )
                }
            }
        }
        return matchingKeys
    }

    private fun mapAlgoliaRangeFacet(
        rangeList: List<Double>,
        selectedRange: RangeResponse?
    ): Range {
        // A range facet with no values in the response (a search without hits) spans 0 to 0.
        val maxRange = rangeList.maxOrNull() ?: 0.0
        val minRange = rangeList.minOrNull() ?: 0.0
        // Selected bounds are clamped inside the available range. With a null selectedRange they
        // equal the bounds: keys 5, 10 and 25 give min 5.0, max 25.0, selected 5.0 to 25.0.
        val currentMinRange =
            (selectedRange?.selectedMinValue ?: minRange).coerceAtLeast(minRange)
        val currentMaxRange =
            (selectedRange?.selectedMaxValue ?: maxRange).coerceAtMost(maxRange)
        return Range(
            minPrice = minRange,
            maxPrice = maxRange,
            minPriceSelected = currentMinRange,
            maxPriceSelected = currentMaxRange,
            isSelected = selectedRange != null
        )
    }

    /**
     * Reads the keys of the inner map that matches facetName and parses each one as a Double, so a
     * key "12.5" contributes 12.5. When nothing matches, the list is empty and the range collapses
     * to 0 to 0.
     */
    private fun getMatchingAlgoliaFacetRange(
        facetName: String?,
        rangeMap: Map<String, Map<String, String>>
    ): List<Double> {
        val matchingKeys = mutableListOf<Double>()
        for ((entryKey, entryValues) in rangeMap) {
            if (facetName == entryKey) {
                val keys = entryValues.keys.iterator()
                while (keys.hasNext()) {
                    val k = keys.next().toDouble()
                    matchingKeys.add(k)
                }
            }
        }
        return matchingKeys
    }

    /**
     * Image URL of the badge added to site-exclusive products.
     */
    companion object {
        const val ONLY_AT_WATSONS_BADGE_URL =
            "https://images.example/content/media/images/exclusive-badge.jpg"
    }
}
