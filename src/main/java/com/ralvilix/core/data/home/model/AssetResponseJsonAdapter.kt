/*
 * Reads and writes AssetResponse as JSON without reflection, matching property names to the four
 * keys "imageUrl", "link", "subtitle" and "title". Decoding walks the object once, keeps whatever
 * value each known key last had, skips unknown keys, and builds the object at the end. Encoding
 * always emits all four names in a fixed order. The string and LinkResponse adapters are resolved
 * from the Moshi instance once, at construction, and reused for every call.
 */
package com.ralvilix.core.data.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AssetResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AssetResponse>() {
    /**
     * The order of these names fixes the indices that the when in fromJson matches, so reordering
     * one without the other would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imageUrl", "link", "subtitle",
            "title")

    /**
     * One adapter serves all three string fields; the "imageUrl" argument only labels the property
     * in Moshi error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "imageUrl")

    private val nullableLinkResponseAdapter: JsonAdapter<LinkResponse?> =
            moshi.adapter(LinkResponse::class.java, emptySet(), "link")

    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AssetResponse").append(')') }

    public override fun fromJson(reader: JsonReader): AssetResponse {
        var imageUrl: String? = null
        var link: LinkResponse? = null
        var subtitle: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the key is not listed; a
            // repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> imageUrl = nullableStringAdapter.fromJson(reader)
                1 -> link = nullableLinkResponseAdapter.fromJson(reader)
                2 -> subtitle = nullableStringAdapter.fromJson(reader)
                3 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, including any nested object or array,
                    // must be consumed, or the next hasNext would be out of step with the input.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared stay null, so an empty object `{}` decodes to an AssetResponse
        // with all fields null.
        return AssetResponse(
            imageUrl = imageUrl,
            link = link,
            subtitle = subtitle,
            title = title,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AssetResponse?) {
        if (value_ == null) {
            // Null is rejected here rather than written as JSON null; callers that need null
            // support use the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name is written even when its value is null; whether the pair then appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("link")
        nullableLinkResponseAdapter.toJson(writer, value_.link)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
