/*
 * Reads and writes AreaInfo as a two-key JSON object through Moshi, with one String adapter shared
 * by both keys. fromJson matches keys by their index in options and skips unknown ones, while
 * toJson always emits areaCode and then areaName.
 */
package com.ralvilix.core.data.profile.address.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AreaInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AreaInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "areaCode",
            "areaName",
        )

    /**
     * The "areaCode" label does not limit this adapter; it also reads and writes areaName.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "areaCode"
        )

    override fun fromJson(reader: JsonReader): AreaInfo {
        var areaCode: String? = null
        var areaName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is areaCode and 1 is areaName, following the options order; -1 marks an
            // unlisted key, whose name and value are both skipped.
            when (reader.selectName(options)) {
                0 -> areaCode = nullableStringAdapter.fromJson(reader)
                1 -> areaName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AreaInfo(
            areaCode = areaCode,
            areaName = areaName,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AreaInfo?,
    ) {
        // A null AreaInfo is refused here; nullSafe() must wrap this adapter for nullable writes.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("areaCode")
        nullableStringAdapter.toJson(writer, value_.areaCode)
        writer.name("areaName")
        nullableStringAdapter.toJson(writer, value_.areaName)
        writer.endObject()
    }

    /**
     * Capacity 30 equals 21 + 8 + 1, the length of "GeneratedJsonAdapter(AreaInfo)".
     */
    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(").append("AreaInfo").append(')')
        }
}
