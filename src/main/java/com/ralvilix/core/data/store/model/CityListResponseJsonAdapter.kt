/*
 * Converts a CityListResponse to and from a JSON object with the keys cities, countryCode and
 * countryName. fromJson reads the keys in any order into local nullable holders. The list goes to
 * a List<CityResponse> adapter, and both strings share one String adapter. The response is built
 * only after the object closes, and toJson writes the three keys in a fixed order.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CityListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CityListResponse>() {
    /**
     * selectName returns the position of a matched key in this list, so this order must match the
     * 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cities", "countryCode",
            "countryName")
    /**
     * The JSON key cities feeds the cityResponses property, and each element goes through the
     * CityResponse adapter supplied by this Moshi instance.
     */
    private val listOfCityResponseAdapter: JsonAdapter<List<CityResponse>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CityResponse::class.java),
            emptySet(), "cityResponses")
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "countryCode")

    /**
     * The capacity 38 is the exact result length: 21 characters of prefix, 16 for the type name
     * and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("CityListResponse").append(')') }

    override fun fromJson(reader: JsonReader): CityListResponse {
        reader.beginObject()
        var cityResponses: List<CityResponse>? = null
        var countryCode: String? = null
        var countryName: String? = null
        while (reader.hasNext()) {
            // A repeated key is read again, so the last value wins, and an explicit JSON null
            // throws at once.
            when (reader.selectName(options)) {
                0 -> {
                    cityResponses = listOfCityResponseAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("cityResponses", "cities", reader)
                }
                1 -> {
                    countryCode = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("countryCode", "countryCode", reader)
                }
                2 -> {
                    countryName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("countryName", "countryName", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are caught only here, after endObject, with missingProperty.
        return CityListResponse(
                cityResponses = cityResponses ?: throw Util.missingProperty("cityResponses", "cities", reader),
                countryCode = countryCode ?: throw Util.missingProperty("countryCode", "countryCode", reader),
                countryName = countryName ?: throw Util.missingProperty("countryName", "countryName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CityListResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cities")
        listOfCityResponseAdapter.toJson(writer, value.cityResponses)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("countryName")
        stringAdapter.toJson(writer, value.countryName)
        writer.endObject()
    }
}
