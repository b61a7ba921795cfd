/*
 * Reads and writes ProductSearchResponse as a JSON object through Moshi, using one adapter per
 * field type that is looked up from the Moshi instance once, at construction. fromJson walks the
 * object key by key and matches each name against a fixed options table, whose index picks the
 * branch. It builds the response only after the object closes. Two keys are required: if one is
 * missing, the read fails after the whole object is consumed, and if one holds a JSON null, the
 * read fails at that key. toJson writes all six keys in a fixed order, and several JSON keys
 * differ from the property names, such as allFacets for facetResponses.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [ProductSearchResponse].
 *
 * `products` and `totalProductCount` are required and may not be null; the other fields are optional.
 */
class ProductSearchResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProductSearchResponse>() {

    /**
     * Branch numbers in fromJson are positions in this list, so reordering or inserting a name
     * here means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "products", "totalProductCount", "allFacets",
        "selectedFilterBy", "selectedSortBy", "availableSortOptions"
    )

    private val listOfProductResponseAdapter: JsonAdapter<List<ProductResponse>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ProductResponse::class.java),
            emptySet(), "productsList"
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "totalCount")

    /**
     * One adapter serves both allFacets and selectedFilterBy, because both hold facet lists.
     */
    private val nullableListOfFacetResponseAdapter: JsonAdapter<List<FacetResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FacetResponse::class.java),
            emptySet(), "facetResponses"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "selectedSortBy")

    private val nullableListOfAvailableSortOptionAdapter: JsonAdapter<List<AvailableSortOption>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AvailableSortOption::class.java),
            emptySet(), "availableSortOptions"
        )

    override fun fromJson(reader: JsonReader): ProductSearchResponse {
        reader.beginObject()
        // Every local starts as null, so a required key that never appears is caught at
        // construction; for the optional keys, absence and an explicit null both end up as null.
        var productsList: List<ProductResponse>? = null
        var totalCount:  Int? = null
        var facetResponses:     List<FacetResponse>?        = null
        var selectedFilters:    List<FacetResponse>?        = null
        var selectedSortBy:     String?                     = null
        var availableSortOptions: List<AvailableSortOption>? = null

        while (reader.hasNext()) {
            // If a key appears twice, each branch simply reassigns its local, so the later value
            // wins.
            when (reader.selectName(options)) {
                0 -> productsList = listOfProductResponseAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productsList", "products", reader)
                1 -> totalCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("totalCount", "totalProductCount", reader)
                2 -> facetResponses = nullableListOfFacetResponseAdapter.fromJson(reader)
                3 -> selectedFilters = nullableListOfFacetResponseAdapter.fromJson(reader)
                4 -> selectedSortBy = nullableStringAdapter.fromJson(reader)
                5 -> availableSortOptions = nullableListOfAvailableSortOptionAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key, for example "page": 2, is skipped, both its name and its
                    // value, so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For an object holding only {"totalProductCount": 12}, productsList is still null here,
        // so missingProperty throws and names both productsList and products.
        return ProductSearchResponse(
            productsList        = productsList        ?: throw Util.missingProperty("productsList", "products", reader),
            totalCount          = totalCount          ?: throw Util.missingProperty("totalCount", "totalProductCount", reader),
            facetResponses      = facetResponses,
            selectedFilters     = selectedFilters,
            selectedSortBy      = selectedSortBy,
            availableSortOptions = availableSortOptions
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductSearchResponse?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every key is written; a null optional field is either written as null or dropped along
        // with its name, depending on the writer's serializeNulls setting.
        writer.name("products"); listOfProductResponseAdapter.toJson(writer, value.productsList)
        writer.name("totalProductCount"); intAdapter.toJson(writer, value.totalCount)
        writer.name("allFacets"); nullableListOfFacetResponseAdapter.toJson(writer, value.facetResponses)
        writer.name("selectedFilterBy"); nullableListOfFacetResponseAdapter.toJson(writer, value.selectedFilters)
        writer.name("selectedSortBy"); nullableStringAdapter.toJson(writer, value.selectedSortBy)
        writer.name("availableSortOptions"); nullableListOfAvailableSortOptionAdapter.toJson(writer, value.availableSortOptions)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ProductSearchResponse)"
}
