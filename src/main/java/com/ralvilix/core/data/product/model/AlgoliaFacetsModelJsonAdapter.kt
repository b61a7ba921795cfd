/*
 * Converts AlgoliaFacetsModel to and from JSON objects with Moshi, reusing one nullable String
 * adapter for both name and key and a FilterType adapter from the Moshi instance for type.
 * fromJson walks the object's keys, maps each to a slot by its index in options, and skips
 * anything else. toJson throws on a null model and otherwise writes the three keys in a fixed
 * order.
 */
package com.ralvilix.core.data.product.model

import com.ralvilix.core.domain.product.model.FilterType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AlgoliaFacetsModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlgoliaFacetsModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "key", "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * How a type string maps to FilterType depends on whichever adapter Moshi returns for that
     * class.
     */
    private val nullableFilterTypeAdapter: JsonAdapter<FilterType?> =
        moshi.adapter(FilterType::class.java, emptySet(), "type")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AlgoliaFacetsModel").append(')')
    }

    override fun fromJson(reader: JsonReader): AlgoliaFacetsModel {
        var name: String? = null
        var key: String? = null
        var type: FilterType? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> key = nullableStringAdapter.fromJson(reader)
                2 -> type = nullableFilterTypeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole nested value, so an unknown key holding an array
                    // or object does not break the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AlgoliaFacetsModel(
            name = name,
            key = key,
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, value_: AlgoliaFacetsModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("type")
        nullableFilterTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
