/*
 * Converts between JSON objects and Tax values with Moshi. fromJson reads the two known keys into
 * nullable locals and then builds a Tax. toJson writes both keys back in a fixed order. Both
 * fields share one nullable Double adapter, fetched from the Moshi instance at construction.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TaxJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Tax>() {
    /**
     * The order of these names sets the indices matched in fromJson: 0 is taxPercentage and 1 is
     * amount.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("taxPercentage", "amount")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "taxPercentage"
    )

    override fun toString(): String = buildString(25) {
        append("GeneratedJsonAdapter(").append("Tax").append(')')
    }

    override fun fromJson(reader: JsonReader): Tax {
        reader.beginObject()
        var _taxPercentage: Double? = null
        var _amount: Double? = null
        while (reader.hasNext()) {
            // Any unknown key gives -1, and its name and value are skipped, so extra fields don't
            // stop parsing. A missing key leaves its field null. If a key repeats, the later value
            // wins, because the local is just reassigned.
            when (reader.selectName(options)) {
                0 -> _taxPercentage = nullableDoubleAdapter.fromJson(reader)
                1 -> _amount = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Tax(
            taxPercentage = _taxPercentage,
            amount = _amount
        )
    }

    override fun toJson(writer: JsonWriter, value_: Tax?) {
        // A null Tax is rejected here instead of being written as JSON null; to accept nulls,
        // callers wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("taxPercentage")
        nullableDoubleAdapter.toJson(writer, value_.taxPercentage)
        writer.name("amount")
        nullableDoubleAdapter.toJson(writer, value_.amount)
        writer.endObject()
    }
}
