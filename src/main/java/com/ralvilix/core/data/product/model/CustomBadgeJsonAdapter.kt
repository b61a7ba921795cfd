/*
 * Reads and writes CustomBadge as a JSON object. fromJson walks the object's keys, matches each
 * against a fixed name table, and decodes the value with one shared nullable string adapter.
 * toJson writes all four keys in the same fixed order. The order of names in options must stay
 * aligned with the numbered when branches.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CustomBadgeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomBadge>() {
    /**
     * The position of each name sets its branch number in fromJson: background_color is 0,
     * font_color 1, primary_text 2 and secondary_text 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("background_color",
            "font_color", "primary_text", "secondary_text")

    /**
     * All four fields are nullable Strings, so this single adapter decodes and encodes every one
     * of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "background_color")

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("CustomBadge").append(')') }

    override fun fromJson(reader: JsonReader): CustomBadge {
        var background_color: String? = null
        var font_color: String? = null
        var primary_text: String? = null
        var secondary_text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one. A missing key or
            // a JSON null leaves its field null.
            when (reader.selectName(this.options)) {
                0 -> background_color = this.nullableStringAdapter.fromJson(reader)
                1 -> font_color = this.nullableStringAdapter.fromJson(reader)
                2 -> primary_text = this.nullableStringAdapter.fromJson(reader)
                3 -> secondary_text = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CustomBadge(
            background_color = background_color,
            font_color = font_color,
            primary_text = primary_text,
            secondary_text = secondary_text
        )
    }

    /**
     * A null badge is rejected here rather than written as JSON null, so callers who allow null
     * must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CustomBadge?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("background_color")
        this.nullableStringAdapter.toJson(writer, value_.background_color)
        writer.name("font_color")
        this.nullableStringAdapter.toJson(writer, value_.font_color)
        writer.name("primary_text")
        this.nullableStringAdapter.toJson(writer, value_.primary_text)
        writer.name("secondary_text")
        this.nullableStringAdapter.toJson(writer, value_.secondary_text)
        writer.endObject()
    }
}
