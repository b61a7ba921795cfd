/*
 * Converts SlotResponse to and from a JSON object with the keys assets, slotId and slotType.
 * fromJson matches each key against a precomputed option table and decodes its value with a list
 * or String adapter taken from the Moshi instance. A key whose value is JSON null fails at once,
 * while a key that never appears fails only after the whole object has been read. toJson writes
 * the same three keys in a fixed order and rejects a null SlotResponse unless the adapter is
 * wrapped with nullSafe().
 */
package com.ralvilix.core.data.home.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SlotResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SlotResponse>() {
    /**
     * selectName returns the position of a key in this list, so the order here must match the 0, 1
     * and 2 branches in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("assets", "slotId", "slotType")

    private val listOfAssetResponseAdapter:
            JsonAdapter<List<AssetResponse>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AssetResponse::class.java),
            emptySet(), "assets")

    /**
     * One String adapter serves both slotId and slotType, because both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "slotId")

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("SlotResponse").append(')') }

    override fun fromJson(reader: JsonReader): SlotResponse {
        var assets: List<AssetResponse>? = null
        var slotId: String? = null
        var slotType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "assets": null throws here, unlike an absent key, which is caught
                // only when the SlotResponse is built.
                0 -> assets = listOfAssetResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assets",
                        "assets", reader)
                1 -> slotId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slotId", "slotId",
                        reader)
                2 -> slotType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slotType", "slotType",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"slotId":"a","slotType":"b"} leaves assets null after the loop, so
        // missingProperty is thrown for assets.
        return SlotResponse(
                assets = assets ?: throw Util.missingProperty("assets", "assets", reader),
                slotId = slotId ?: throw Util.missingProperty("slotId", "slotId", reader),
                slotType = slotType ?: throw Util.missingProperty("slotType", "slotType", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SlotResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("assets")
        listOfAssetResponseAdapter.toJson(writer, value_.assets)
        writer.name("slotId")
        stringAdapter.toJson(writer, value_.slotId)
        writer.name("slotType")
        stringAdapter.toJson(writer, value_.slotType)
        writer.endObject()
    }
}
