/*
 * Serializes ContentRequestBody as the one-key object {"url": ...} and parses it back, using
 * Moshi's String adapter for the value. Parsing accepts extra keys and skips them. It requires url
 * to be present and non-null.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContentRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContentRequestBody>() {

    /**
     * This is the only option, so selectName yields 0 for url and -1 for every other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ContentRequestBody").append(')')
    }

    override fun fromJson(reader: JsonReader): ContentRequestBody {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A url of JSON null throws unexpectedNull at once; an absent url throws
                // missingProperty after the object closes.
                0 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue skips a whole nested value. For example, {"url":"a","x":[1,2]}
                    // drops the array and returns url "a".
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ContentRequestBody(
            url = url ?: throw Util.missingProperty("url", "url", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContentRequestBody?) {
        // A null root is rejected; wrap the adapter in nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)

        writer.endObject()
    }
}
