/*
 * Maps a JSON object with a single "color" key to a VariantResponse and back. The nested value is
 * handed to a ColorResponse adapter looked up from Moshi. fromJson ignores every other key and
 * leaves color null when the key is absent. toJson writes the color name and then passes the
 * value, which may be null, to that same delegate.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VariantResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VariantResponse>() {
    /**
     * With one name in the options, selectName returns 0 for "color" and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("color")

    private val nullableColorResponseAdapter: JsonAdapter<ColorResponse?> =
        moshi.adapter(ColorResponse::class.java, emptySet(), "color")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("VariantResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): VariantResponse {
        reader.beginObject()
        var _color: ColorResponse? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _color = nullableColorResponseAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VariantResponse(
            color = _color
        )
    }

    override fun toJson(writer: JsonWriter, value_: VariantResponse?) {
        // A null VariantResponse is rejected here instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("color")
        nullableColorResponseAdapter.toJson(writer, value_.color)
        writer.endObject()
    }
}
