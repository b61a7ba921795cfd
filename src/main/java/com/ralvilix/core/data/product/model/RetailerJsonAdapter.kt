/*
 * Converts Retailer to and from JSON with Moshi, routing all three flags through one nullable
 * Boolean adapter. fromJson matches keys against a name table, skips unknown ones and builds the
 * object from whatever flags were found; toJson writes every flag in declaration order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RetailerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Retailer>() {
    /**
     * The branch numbers in fromJson are positions in this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("warehouse_only",
        "installation_required", "assembly_required")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null can map to a Kotlin null instead
     * of failing as a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "warehouse_only")

    /**
     * Capacity 30 is the exact length: 21 for the prefix, 8 for the class name, 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Retailer").append(')')
    }

    override fun fromJson(reader: JsonReader): Retailer {
        reader.beginObject()
        var warehouse_only: Boolean? = null
        var installation_required: Boolean? = null
        var assembly_required: Boolean? = null
        while (reader.hasNext()) {
            // Missing keys leave their flag null, and a duplicate key keeps its last value.
            when (reader.selectName(options)) {
                0 -> warehouse_only = nullableBooleanAdapter.fromJson(reader)
                1 -> installation_required = nullableBooleanAdapter.fromJson(reader)
                2 -> assembly_required = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Retailer(
            warehouse_only = warehouse_only,
            installation_required = installation_required,
            assembly_required = assembly_required
        )
    }

    override fun toJson(writer: JsonWriter, value_: Retailer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("warehouse_only")
        nullableBooleanAdapter.toJson(writer, value_.warehouse_only)
        writer.name("installation_required")
        nullableBooleanAdapter.toJson(writer, value_.installation_required)
        writer.name("assembly_required")
        nullableBooleanAdapter.toJson(writer, value_.assembly_required)
        writer.endObject()
    }
}
