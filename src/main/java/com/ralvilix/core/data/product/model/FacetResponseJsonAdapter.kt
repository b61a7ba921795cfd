/*
 * Reads and writes FacetResponse as JSON and translates between the JSON keys facetName, facetType
 * and range and the Kotlin properties filterName, filterType and facetRange. fromJson collects
 * fields in any order and skips unknown keys. It then enforces the two required strings, and it
 * checks them at two points: one for explicit nulls and one for missing keys. The list and range
 * are handed to Moshi adapters for FacetValue and RangeResponse.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FacetResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FacetResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("facetName", "facetType",
            "facetValues", "range")

    /**
     * One non-null String adapter serves both facetName and facetType.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "filterName")

    /**
     * The parameterized List<FacetValue> type makes each element decode through FacetValue's own
     * adapter.
     */
    private val nullableListOfFacetValueAdapter: JsonAdapter<List<FacetValue>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FacetValue::class.java),
            emptySet(), "facetValues")

    private val nullableRangeResponseAdapter: JsonAdapter<RangeResponse?> =
            moshi.adapter(RangeResponse::class.java, emptySet(), "facetRange")

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("FacetResponse").append(')') }

    override fun fromJson(reader: JsonReader): FacetResponse {
        var filterName: String? = null
        var filterType: String? = null
        var facetValues: List<FacetValue>? = null
        var facetRange: RangeResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null for facetName or facetType throws at once, and the error
                // names both the Kotlin property and the JSON key.
                0 -> filterName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filterName", "facetName", reader)
                1 -> filterType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filterType", "facetType", reader)
                2 -> facetValues = this.nullableListOfFacetValueAdapter.fromJson(reader)
                3 -> facetRange = this.nullableRangeResponseAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are detected only after the whole object has been read, so an
        // absent facetName or facetType throws missingProperty here. facetValues and range may be
        // absent and simply stay null.
        return FacetResponse(
            filterName = filterName ?: throw Util.missingProperty("filterName", "facetName", reader),
            filterType = filterType ?: throw Util.missingProperty("filterType", "facetType", reader),
            facetValues = facetValues,
            facetRange = facetRange
        )
    }

    override fun toJson(writer: JsonWriter, value_: FacetResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("facetName")
        this.stringAdapter.toJson(writer, value_.filterName)
        writer.name("facetType")
        this.stringAdapter.toJson(writer, value_.filterType)
        writer.name("facetValues")
        this.nullableListOfFacetValueAdapter.toJson(writer, value_.facetValues)
        writer.name("range")
        this.nullableRangeResponseAdapter.toJson(writer, value_.facetRange)
        writer.endObject()
    }
}
