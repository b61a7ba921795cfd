/*
 * Converts LocaleStringModel to and from a JSON object with Moshi. fromJson reads value and
 * matchLevel through one shared String adapter and matchedWords through a list adapter, skips
 * unknown keys, and never fails for a missing key since every field is nullable. toJson writes the
 * three keys in a fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LocaleStringModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LocaleStringModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value", "matchLevel", "matchedWords")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "value")

    /**
     * Types.newParameterizedType builds the List<String> type at runtime so Moshi returns a
     * collection adapter; a JSON null list gives null, and null items inside the array are kept.
     */
    private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> =
        moshi.adapter<List<String?>?>(
            Types.newParameterizedType(List::class.java,
	            String::class.javaObjectType),
            emptySet(), "matchedWords")

    /**
     * 39 = 21 for the prefix, 17 for LocaleStringModel, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("LocaleStringModel").append(')')
    }

    override fun fromJson(reader: JsonReader): LocaleStringModel {
        var value: String? = null
        var matchLevel: String? = null
        var matchedWords: List<String?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value = nullableStringAdapter.fromJson(reader)
                1 -> matchLevel = nullableStringAdapter.fromJson(reader)
                2 -> matchedWords = nullableListOfNullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, leaving the reader after this object for whatever
        // the caller reads next.
        reader.endObject()
        return LocaleStringModel(
            value = value,
			matchLevel = matchLevel,
			matchedWords = matchedWords
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LocaleStringModel?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("matchLevel")
        nullableStringAdapter.toJson(writer, value_.matchLevel)
        writer.name("matchedWords")
        nullableListOfNullableStringAdapter.toJson(writer, value_.matchedWords)
        writer.endObject()
    }
}
