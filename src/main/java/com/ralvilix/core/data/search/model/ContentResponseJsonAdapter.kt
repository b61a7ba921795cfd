/*
 * Reads and writes ContentResponse, in which pageType and catalogItemId are both optional strings.
 * Unlike the required-field adapters, fromJson never throws for a missing or null key. Each local
 * starts null and changes only when its key appears. Unknown keys are skipped along with their
 * values.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContentResponse>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("pageType", "catalogItemId")

    /**
     * A single nullable String adapter is shared by both fields, so a JSON null is stored as null
     * rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "pageType")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ContentResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ContentResponse {

        var pageType: String? = null
        var catalogItemId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"pageType":"ProductPage"} yields catalogItemId null, and a later
                // duplicate pageType would overwrite this value.
                0 -> pageType = nullableStringAdapter.fromJson(reader)
                1 -> catalogItemId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ContentResponse(
            pageType = pageType,
            catalogItemId = catalogItemId,
        )
    }

    /**
     * Both keys are always named. Whether a null value is written or dropped depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ContentResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageType")
        nullableStringAdapter.toJson(writer, value_.pageType)

        writer.name("catalogItemId")
        nullableStringAdapter.toJson(writer, value_.catalogItemId)

        writer.endObject()
    }
}
