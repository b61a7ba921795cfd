/*
 * Reads and writes RetailerExtensions JSON through Moshi, sending every section through one shared
 * ContentObject adapter. fromJson walks the object's keys, matches each against a fixed name table
 * and keeps the decoded section in a local, then builds the data class once the object closes.
 * toJson writes all five keys in a fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RetailerExtensionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RetailerExtensions>() {
    /**
     * The indices of these names drive the when in fromJson, so reordering them requires
     * renumbering its branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ingredients",
        "directions",
        "keyFeatures",
        "dimensions",
        "placeOfOrigin")

    /**
     * One adapter serves all five fields because they share the ContentObject type.
     */
    private val nullableContentObjectAdapter: JsonAdapter<ContentObject?> =
        moshi.adapter(ContentObject::class.java, emptySet(), "ingredients")

    /**
     * Capacity 40 equals the result's length: 21 characters for the prefix, 18 for the class name,
     * 1 for the parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("RetailerExtensions").append(')')
    }

    override fun fromJson(reader: JsonReader): RetailerExtensions {
        reader.beginObject()
        var ingredients: ContentObject? = null
        var directions: ContentObject? = null
        var keyFeatures: ContentObject? = null
        var dimensions: ContentObject? = null
        var placeOfOrigin: ContentObject? = null
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and keys never seen leave their field
            // null.
            when (reader.selectName(options)) {
                0 -> ingredients = nullableContentObjectAdapter.fromJson(reader)
                1 -> directions = nullableContentObjectAdapter.fromJson(reader)
                2 -> keyFeatures = nullableContentObjectAdapter.fromJson(reader)
                3 -> dimensions = nullableContentObjectAdapter.fromJson(reader)
                4 -> placeOfOrigin = nullableContentObjectAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RetailerExtensions(
            ingredients = ingredients,
            directions = directions,
            keyFeatures = keyFeatures,
            dimensions = dimensions,
            placeOfOrigin = placeOfOrigin
        )
    }

    override fun toJson(writer: JsonWriter, value_: RetailerExtensions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // With Moshi's default writer settings, a name whose value is null is dropped rather than
        // written as null.
        writer.beginObject()
        writer.name("ingredients")
        nullableContentObjectAdapter.toJson(writer, value_.ingredients)
        writer.name("directions")
        nullableContentObjectAdapter.toJson(writer, value_.directions)
        writer.name("keyFeatures")
        nullableContentObjectAdapter.toJson(writer, value_.keyFeatures)
        writer.name("dimensions")
        nullableContentObjectAdapter.toJson(writer, value_.dimensions)
        writer.name("placeOfOrigin")
        nullableContentObjectAdapter.toJson(writer, value_.placeOfOrigin)
        writer.endObject()
    }
}
