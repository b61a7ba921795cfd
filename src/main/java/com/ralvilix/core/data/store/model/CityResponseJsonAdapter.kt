/*
 * Converts a CityResponse to and from a JSON object with the keys cityCode and cityName, both
 * required strings. fromJson collects the two values in any order and skips unknown keys. It
 * builds the object once the closing brace is read, while toJson writes both keys in a fixed order
 * and refuses null.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CityResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CityResponse>() {
    /**
     * Index 0 is cityCode and 1 is cityName, which matches the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cityCode", "cityName")
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "cityCode")

    /**
     * 34 is the exact result length: 21 for the prefix, 12 for CityResponse and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("CityResponse").append(')') }

    override fun fromJson(reader: JsonReader): CityResponse {
        reader.beginObject()
        var cityCode: String? = null
        var cityName: String? = null
        while (reader.hasNext()) {
            // A JSON null throws unexpectedNull at once, while a missing key throws
            // missingProperty only after endObject.
            when (reader.selectName(options)) {
                0 -> {
                    cityCode = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("cityCode", "cityCode", reader)
                }
                1 -> {
                    cityName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("cityName", "cityName", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CityResponse(
                cityCode = cityCode ?: throw Util.missingProperty("cityCode", "cityCode", reader),
                cityName = cityName ?: throw Util.missingProperty("cityName", "cityName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CityResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cityCode")
        stringAdapter.toJson(writer, value.cityCode)
        writer.name("cityName")
        stringAdapter.toJson(writer, value.cityName)
        writer.endObject()
    }
}
