/*
 * Converts AdjustmentResponse to and from JSON objects with Moshi, handing each field's value to
 * nullable String and Double adapters taken from the Moshi instance at construction. Reading
 * matches each key against a fixed option list by index, skips unknown keys, and builds the object
 * only after the whole object is consumed. Writing throws on a null model and otherwise emits the
 * three keys in a fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdjustmentResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdjustmentResponse>() {

    /**
     * Index order here must match the when branches in fromJson: 0 is adjustmentId, 1 is
     * adjustmentName and 2 is grossPrice.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "adjustmentId", "adjustmentName", "grossPrice")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "adjustmentId")

    /**
     * javaObjectType asks for the boxed Double adapter, so a JSON null reads as null instead of
     * failing as a primitive double would.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "grossPrice")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AdjustmentResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AdjustmentResponse {
        var adjustmentId: String? = null
        var adjustmentName: String? = null
        // A key missing from the input leaves its field null, and a repeated key keeps the last
        // value read.
        var grossPrice: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> adjustmentId = nullableStringAdapter.fromJson(reader)
                1 -> adjustmentName = nullableStringAdapter.fromJson(reader)
                2 -> grossPrice = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdjustmentResponse(
            adjustmentId = adjustmentId,
            adjustmentName = adjustmentName,
            grossPrice = grossPrice
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdjustmentResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adjustmentId")
        nullableStringAdapter.toJson(writer, value_.adjustmentId)
        writer.name("adjustmentName")
        nullableStringAdapter.toJson(writer, value_.adjustmentName)
        writer.name("grossPrice")
        nullableDoubleAdapter.toJson(writer, value_.grossPrice)
        writer.endObject()
    }
}
