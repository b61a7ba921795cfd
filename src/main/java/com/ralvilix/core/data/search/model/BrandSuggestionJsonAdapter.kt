/*
 * Reads and writes BrandSuggestion as a JSON object with keyword and category keys, handing each
 * value to the adapter Moshi supplies for String and SuggestedCategory. fromJson walks the
 * object's names once, keeps each known value and skips the rest, then builds the object only
 * after endObject, so a missing key fails with the reader's path. toJson writes both keys in fixed
 * order and refuses a null root value.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BrandSuggestionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BrandSuggestion>() {

    /**
     * The index order matters: selectName returns 0 for keyword and 1 for category, which matches
     * the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("keyword", "category")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "keyword")

    private val suggestedCategoryAdapter: JsonAdapter<SuggestedCategory> =
        moshi.adapter(SuggestedCategory::class.java, emptySet(), "brand")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("BrandSuggestion").append(')')
    }

    override fun fromJson(reader: JsonReader): BrandSuggestion {
        var keyword: String? = null
        var brand: SuggestedCategory? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, while an explicit JSON null throws
            // instead of clearing it.
            when (reader.selectName(options)) {
                0 -> keyword = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyword", "keyword", reader)
                1 -> brand = suggestedCategoryAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("brand", "category", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return BrandSuggestion(
            keyword = keyword ?: throw Util.missingProperty("keyword", "keyword", reader),
            brand = brand ?: throw Util.missingProperty("brand", "category", reader), //the json has category we map it as brand
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: BrandSuggestion?,
    ) {
        // Nullable roots must go through nullSafe(), which writes JSON null before this method is
        // reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("keyword")
        stringAdapter.toJson(writer, value_.keyword)

        writer.name("category")
        suggestedCategoryAdapter.toJson(writer, value_.brand)

        writer.endObject()
    }
}
