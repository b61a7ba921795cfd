/*
 * Reads and writes CityInfo as a two-key JSON object through Moshi, sharing one String adapter
 * between both keys. fromJson looks up each key's index in options and discards unknown entries,
 * while toJson always writes cityCode before cityName.
 */
package com.ralvilix.core.data.profile.address.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CityInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CityInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "cityCode",
            "cityName",
        )

    /**
     * Despite the "cityCode" label, this same adapter also handles cityName.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "cityCode"
        )

    override fun fromJson(reader: JsonReader): CityInfo {
        var cityCode: String? = null
        var cityName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // 0 selects cityCode and 1 selects cityName as listed in options; -1 is any other key,
            // skipped with its value so reading can continue.
            when (reader.selectName(options)) {
                0 -> cityCode = nullableStringAdapter.fromJson(reader)
                1 -> cityName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CityInfo(
            cityCode = cityCode,
            cityName = cityName,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CityInfo?,
    ) {
        // Writing a null CityInfo throws; wrap the adapter with nullSafe() where the value may be
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cityCode")
        nullableStringAdapter.toJson(writer, value_.cityCode)
        writer.name("cityName")
        nullableStringAdapter.toJson(writer, value_.cityName)
        writer.endObject()
    }

    /**
     * Capacity 30 matches "GeneratedJsonAdapter(CityInfo)" exactly: 21 + 8 + 1 characters.
     */
    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(").append("CityInfo").append(')')
        }
}
