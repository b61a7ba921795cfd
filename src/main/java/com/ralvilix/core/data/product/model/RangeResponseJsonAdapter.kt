/*
 * Converts RangeResponse to and from a JSON object, using one nullable Double adapter for all four
 * fields. fromJson fills each local from its matching key, skips any other key, and builds the
 * result once the object closes. No key is required, so {} yields four nulls. toJson writes the
 * four keys in the same order as options.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [RangeResponse]. All fields are optional; unknown keys are skipped.
 */
class RangeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RangeResponse>() {

    /**
     * The index of each name in this list is its branch number in the when of fromJson, so the two
     * must be kept in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "maxValue",
        "minValue",
        "selectedMaxValue",
        "selectedMinValue"
    )

    /**
     * javaObjectType selects the boxed Double adapter, which accepts a JSON null; a whole number
     * such as 100 reads as 100.0.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "maxValue")

    override fun fromJson(reader: JsonReader): RangeResponse {
        reader.beginObject()
        var maxValue:         Double? = null
        var minValue:         Double? = null
        var selectedMaxValue: Double? = null
        var selectedMinValue: Double? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"maxValue": 100, "minValue": 5.5, "unit": "kg"}, the result has maxValue
                // 100.0 and minValue 5.5, unit is skipped, and both selected bounds stay null.
                0 -> maxValue = nullableDoubleAdapter.fromJson(reader)
                1 -> minValue = nullableDoubleAdapter.fromJson(reader)
                2 -> selectedMaxValue = nullableDoubleAdapter.fromJson(reader)
                3 -> selectedMinValue = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return RangeResponse(
            maxValue         = maxValue,
            minValue         = minValue,
            selectedMaxValue = selectedMaxValue,
            selectedMinValue = selectedMinValue
        )
    }

    override fun toJson(writer: JsonWriter, value: RangeResponse?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("maxValue");         nullableDoubleAdapter.toJson(writer, value.maxValue)
        writer.name("minValue");         nullableDoubleAdapter.toJson(writer, value.minValue)
        writer.name("selectedMaxValue"); nullableDoubleAdapter.toJson(writer, value.selectedMaxValue)
        writer.name("selectedMinValue"); nullableDoubleAdapter.toJson(writer, value.selectedMinValue)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(RangeResponse)"
}
