/*
 * Converts RemovedItemsResponse to and from a JSON object with two shared adapters: one for the
 * five string fields and one for the two integer fields. fromJson loops over the keys, uses the
 * options index to pick the local to fill, skips unknown keys, and constructs the result after
 * endObject. Any field may be absent or null. toJson writes all seven keys in the same order as
 * options.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [RemovedItemsResponse]. All fields are optional; unknown keys are skipped.
 */
class RemovedItemsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RemovedItemsResponse>() {

    /**
     * Positions 0 to 4 are the string keys and positions 5 and 6 are the integer keys; the when in
     * fromJson relies on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "productId",
        "skuId",
        "name",
        "imageUrl",
        "errorCode",
        "quantity",
        "seqNumber"
    )

    /**
     * The label argument says productId, but this adapter is reused for every string field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "productId")

    /**
     * This is the boxed Integer adapter, so a JSON null becomes a null quantity or seqNumber
     * instead of failing the read.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "quantity")

    override fun fromJson(reader: JsonReader): RemovedItemsResponse {
        reader.beginObject()
        var productId:  String? = null
        var skuId:      String? = null
        var name:       String? = null
        var imageUrl:   String? = null
        var errorCode:  String? = null
        var quantity:   Int?    = null
        var seqNumber:  Int?    = null

        // A repeated key overwrites the earlier value, because each branch just reassigns its
        // local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> productId = nullableStringAdapter.fromJson(reader)
                1 -> skuId = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> imageUrl = nullableStringAdapter.fromJson(reader)
                4 -> errorCode = nullableStringAdapter.fromJson(reader)
                // For {"quantity": 3, "seqNumber": null, "extra": true}, quantity is 3, seqNumber
                // is null, extra is skipped, and all string fields stay null.
                5 -> quantity = nullableIntAdapter.fromJson(reader)
                6 -> seqNumber = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return RemovedItemsResponse(
            productId = productId,
            skuId     = skuId,
            name      = name,
            imageUrl  = imageUrl,
            errorCode = errorCode,
            quantity  = quantity,
            seqNumber = seqNumber
        )
    }

    override fun toJson(writer: JsonWriter, value: RemovedItemsResponse?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("productId");  nullableStringAdapter.toJson(writer, value.productId)
        writer.name("skuId");      nullableStringAdapter.toJson(writer, value.skuId)
        writer.name("name");       nullableStringAdapter.toJson(writer, value.name)
        writer.name("imageUrl");   nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("errorCode");  nullableStringAdapter.toJson(writer, value.errorCode)
        // A null field is either written as null or omitted with its name, depending on the
        // writer's serializeNulls setting.
        writer.name("quantity");   nullableIntAdapter.toJson(writer, value.quantity)
        writer.name("seqNumber");  nullableIntAdapter.toJson(writer, value.seqNumber)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(RemovedItemsResponse)"
}
