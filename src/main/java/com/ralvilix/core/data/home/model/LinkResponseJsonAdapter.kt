/*
 * Reads and writes LinkResponse as JSON, keyed by "name", "params", "type" and "url". fromJson
 * stores each known key in a local variable, skips anything else, and builds the object after
 * endObject. toJson writes the four names in a fixed order. The adapters are looked up once from
 * Moshi and reused across calls.
 */
package com.ralvilix.core.data.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LinkResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LinkResponse>() {
    /**
     * The list position of each name is the index that fromJson's when branches on, so the two
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "params", "type", "url")

    /**
     * Used for name, type and url; the "name" argument only labels errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Map<String, String> needs a parameterized type token, because Map::class.java alone loses
     * the key and value types.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    String::class.java), emptySet(), "params")

    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LinkResponse").append(')') }

    public override fun fromJson(reader: JsonReader): LinkResponse {
        var name: String? = null
        var params: Map<String, String>? = null
        var type: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An index of -1 means the key is not in options.
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> params = nullableMapOfStringStringAdapter.fromJson(reader)
                2 -> type = nullableStringAdapter.fromJson(reader)
                3 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value also skips nested content, which keeps the reader aligned
                    // on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys leave their fields null, and duplicate keys keep the last value read.
        return LinkResponse(
            name = name,
            params = params,
            type = type,
            url = url,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: LinkResponse?) {
        if (value_ == null) {
            // Writing a null LinkResponse directly fails here; wrap the adapter with nullSafe for
            // nullable values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("params")
        nullableMapOfStringStringAdapter.toJson(writer, value_.params)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
