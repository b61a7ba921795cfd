/*
 * Converts AlgoliaSearchSuggestionsModel to and from a JSON object with two optional keys.
 * fromJson routes each key by its index in options, skips unknown keys and keeps whatever the
 * delegate adapter returns. Both a missing key and a JSON null therefore end up as null. toJson
 * always writes both names and passes each value, null included, straight to its delegate.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AlgoliaSearchSuggestionsModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlgoliaSearchSuggestionsModel>() {

    /**
     * Index 0 in this list maps to the nested object field and index 1 to query, which is what the
     * when-branches in fromJson expect.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "mozanta_watsons_product_ae",
            "query"
        )

    private val nullableMozanta_watsons_product_aeAdapter:
            JsonAdapter<Mozanta_watsons_product_ae?> =
        moshi.adapter(
            Mozanta_watsons_product_ae::class.java,
            emptySet(),
            "mozanta_watsons_product_ae"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "query"
        )

    override fun toString(): String =
        "GeneratedJsonAdapter(AlgoliaSearchSuggestionsModel)"
            .length.let { length ->
                val sb = StringBuilder(length)
                sb.append("GeneratedJsonAdapter(")
                    .append("AlgoliaSearchSuggestionsModel")
                    .append(')')
                sb.toString()
            }

    override fun fromJson(
        reader: JsonReader
    ): AlgoliaSearchSuggestionsModel {

        // There is no missing-key check afterwards, so these null defaults are the final values
        // when a key never appears.
        var mozanta_watsons_product_ae: Mozanta_watsons_product_ae? = null
        var query: String? = null

        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // No null check follows, unlike the response adapter. A repeated key overwrites
                // the earlier value.
                0 ->
                    mozanta_watsons_product_ae =
                        nullableMozanta_watsons_product_aeAdapter
                            .fromJson(reader)

                1 ->
                    query = nullableStringAdapter.fromJson(reader)
            }
        }

        reader.endObject()

        return AlgoliaSearchSuggestionsModel(
            mozanta_watsons_product_ae = mozanta_watsons_product_ae,
            query = query
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AlgoliaSearchSuggestionsModel?
    ) {

        // A null model is refused. Null property values are still passed on to the delegates
        // below.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("mozanta_watsons_product_ae")
        nullableMozanta_watsons_product_aeAdapter
            .toJson(writer, value_.mozanta_watsons_product_ae)

        writer.name("query")
        nullableStringAdapter.toJson(writer, value_.query)

        writer.endObject()
    }
}
