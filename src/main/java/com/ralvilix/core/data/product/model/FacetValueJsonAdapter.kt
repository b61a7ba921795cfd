/*
 * Converts FacetValue to and from a JSON object with Moshi. fromJson matches each key against
 * options and reads it with the adapter for that field's type, skipping unknown keys; only once
 * the object is closed does it require id. toJson writes id, name and value in that fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FacetValueJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FacetValue>() {
    /**
     * Order must match the indexes in fromJson's when: 0 is id, 1 name, 2 value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "name")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "value")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("FacetValue").append(')')
    }

    override fun fromJson(reader: JsonReader): FacetValue {
        var id: String? = null
        var name: String? = null
        var value: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id throws here, while a missing id throws only after endObject;
                // for a repeated key the last value wins, so {"id":"a","id":null} throws.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> value = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName left the unmatched name unread, so skipName must run first;
                    // skipValue then drops the whole value, nested objects included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FacetValue(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            value = value
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FacetValue?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("value")
        nullableIntAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
