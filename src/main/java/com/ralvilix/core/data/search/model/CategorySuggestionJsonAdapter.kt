/*
 * Converts CategorySuggestion to and from a JSON object with keyword and category keys, reading
 * the values with Moshi's String and SuggestedCategory adapters. fromJson collects the values into
 * locals while it scans the object in any key order. It checks that both keys were present only
 * after the object is closed. toJson writes keyword and then category.
 */
package com.ralvilix.core.data.search.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CategorySuggestionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CategorySuggestion>() {

    /**
     * selectName returns the position in this list, so 0 is keyword and 1 is category; any other
     * name returns -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("keyword", "category")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "keyword")

    private val suggestedCategoryAdapter: JsonAdapter<SuggestedCategory> =
        moshi.adapter(SuggestedCategory::class.java, emptySet(), "category")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CategorySuggestion").append(')')
    }

    override fun fromJson(reader: JsonReader): CategorySuggestion {
        var keyword: String? = null
        var category: SuggestedCategory? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the last value wins; a JSON null value throws unexpectedNull
            // right away.
            when (reader.selectName(options)) {
                0 -> keyword = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("keyword", "keyword", reader)
                1 -> category = suggestedCategoryAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("category", "category", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"keyword":"shoes","extra":1} skips extra, then throws missingProperty for
        // category because it was never set.
        return CategorySuggestion(
            keyword = keyword ?: throw Util.missingProperty("keyword", "keyword", reader),
            category = category ?: throw Util.missingProperty("category", "category", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CategorySuggestion?,
    ) {
        // A null root is rejected here; callers wrap the adapter with nullSafe() to emit JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("keyword")
        stringAdapter.toJson(writer, value_.keyword)

        writer.name("category")
        suggestedCategoryAdapter.toJson(writer, value_.category)

        writer.endObject()
    }
}
