/*
 * Reads and writes AreaResponse as a JSON object through Moshi. fromJson loops over the keys,
 * picks a branch by the key's index in the options table, reads both values with one String
 * adapter and skips unknown keys. It throws on a null value as soon as it is read, or on a missing
 * key once the object has ended. toJson emits areaCode, then areaName.
 */
package com.ralvilix.core.data.store.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AreaResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AreaResponse>() {

    /**
     * Positions 0 and 1 are what the when branches in fromJson test.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("areaCode", "areaName")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "areaCode")

    /**
     * 34 is the exact length: 21 for the prefix, 12 for AreaResponse, 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("AreaResponse").append(')') }

    override fun fromJson(reader: JsonReader): AreaResponse {
        var areaCode: String? = null
        var areaName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key given a JSON null throws here, before any later keys are read.
                0 -> areaCode = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("areaCode", "areaCode", reader)
                1 -> areaName = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("areaName", "areaName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AreaResponse(
            areaCode = areaCode ?: throw Util.missingProperty("areaCode", "areaCode", reader),
            areaName = areaName ?: throw Util.missingProperty("areaName", "areaName", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: AreaResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("areaCode")
        stringAdapter.toJson(writer, value_.areaCode)
        writer.name("areaName")
        stringAdapter.toJson(writer, value_.areaName)
        writer.endObject()
    }
}
