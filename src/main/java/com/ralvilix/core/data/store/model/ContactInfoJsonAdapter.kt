/*
 * Converts ContactInfo to and from a JSON object with Moshi. fromJson puts each key's value into a
 * local, skips unknown keys and rejects an explicit null for a required key. After the object
 * closes, it checks that each required key appeared. toJson writes all seven keys in a fixed
 * order. The per-type adapters are resolved once from Moshi at construction and are shared by both
 * directions.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContactInfo>() {
    /**
     * The key order here fixes the index that selectName returns in fromJson, so reordering these
     * strings means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("addressLine1",
            "addressLine2",
            "area",
            "city",
            "country",
            "prefferred",
            "location")

    /**
     * Shared by the four required string fields; each use checks the result for null and throws.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "addressLine1")

    /**
     * Same String type as stringAdapter, but used only for area, whose null result is kept as it
     * is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "area")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "prefferred")

    private val nullableLocationAdapter: JsonAdapter<Location?> =
            moshi.adapter(Location::class.java, emptySet(), "location")

    /**
     * Capacity 33 is the exact length of the fixed text: 21 for the prefix with its opening
     * parenthesis, 11 for ContactInfo and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ContactInfo").append(')')
    }

    /**
     * The locals start as null so that an absent key can be told apart from one that was read;
     * keys may come in any order, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ContactInfo {
        var addressLine1: String? = null
        var addressLine2: String? = null
        var area: String? = null
        var city: String? = null
        var country: String? = null
        var prefferred: Boolean? = null
        var location: Location? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> addressLine1 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("addressLine1", "addressLine1", reader)
                1 -> addressLine2 = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("addressLine2", "addressLine2", reader)
                // area and location accept JSON null and stay null when the key is absent, so no
                // check follows them.
                2 -> area = nullableStringAdapter.fromJson(reader)
                3 -> city = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("city", "city", reader)
                4 -> country = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("country", "country", reader)
                5 -> prefferred = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("prefferred", "prefferred", reader)
                6 -> location = nullableLocationAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required value that is still null here was never present, so missingProperty is
        // thrown; unexpectedNull covers a key that was present with a null value.
        return ContactInfo(
                addressLine1 = addressLine1 ?: throw Util.missingProperty("addressLine1", "addressLine1", reader),
                addressLine2 = addressLine2 ?: throw Util.missingProperty("addressLine2", "addressLine2", reader),
                area = area,
                city = city ?: throw Util.missingProperty("city", "city", reader),
                country = country ?: throw Util.missingProperty("country", "country", reader),
                prefferred = prefferred ?: throw Util.missingProperty("prefferred", "prefferred", reader),
                location = location
        )
    }

    /**
     * A null value is refused rather than written; a caller that needs JSON null must use the
     * nullSafe wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: ContactInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("addressLine1")
        stringAdapter.toJson(writer, value_.addressLine1)
        writer.name("addressLine2")
        stringAdapter.toJson(writer, value_.addressLine2)
        writer.name("area")
        nullableStringAdapter.toJson(writer, value_.area)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("prefferred")
        booleanAdapter.toJson(writer, value_.prefferred)
        writer.name("location")
        nullableLocationAdapter.toJson(writer, value_.location)
        writer.endObject()
    }
}
