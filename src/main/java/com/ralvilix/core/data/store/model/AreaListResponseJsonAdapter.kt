/*
 * Converts AreaListResponse to and from JSON with Moshi. fromJson reads the object key by key and
 * maps each key to an index through the options table. It hands the areas value to a list adapter
 * and both city values to a shared String adapter. Only after endObject does it build the
 * response, throwing if any key never appeared. toJson writes the three keys in a fixed order.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AreaListResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AreaListResponse>() {

    /**
     * Indices here must match the when branches in fromJson: 0 areas, 1 cityCode, 2 cityName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("areas", "cityCode", "cityName")

    private val listOfAreaResponseAdapter: JsonAdapter<List<AreaResponse>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AreaResponse::class.java),
            emptySet(), "areaResponses",
        )

    /**
     * This one String adapter decodes both cityCode and cityName.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "cityCode")

    /**
     * 38 is the exact final length: 21 for the prefix, 16 for the class name, 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AreaListResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AreaListResponse {
        var areaResponses: List<AreaResponse>? = null
        var cityCode: String? = null
        var cityName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with a JSON null fails here, whereas an absent key fails later
                    // with missingProperty.
                    areaResponses = listOfAreaResponseAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("areaResponses", "areas", reader)
                }

                1 -> cityCode = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("cityCode", "cityCode", reader)
                2 -> cityName = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("cityName", "cityName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole value, nested objects and arrays included, so the
                    // loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key is not rejected; its last value wins because each match overwrites the
        // local variable.
        return AreaListResponse(
            areaResponses = areaResponses ?: throw
            Util.missingProperty("areaResponses", "areas", reader),
            cityCode = cityCode ?: throw
            Util.missingProperty("cityCode", "cityCode", reader),
            cityName = cityName ?: throw
            Util.missingProperty("cityName", "cityName", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: AreaListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("areas")
        listOfAreaResponseAdapter.toJson(writer, value_.areaResponses)
        writer.name("cityCode")
        stringAdapter.toJson(writer, value_.cityCode)
        writer.name("cityName")
        stringAdapter.toJson(writer, value_.cityName)
        writer.endObject()
    }
}
