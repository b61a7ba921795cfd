/*
 * Converts WishListRemovedItemsResponse to and from JSON with Moshi's streaming reader and writer.
 * fromJson walks the object key by key and matches each key against a fixed options table. It
 * passes each value to one of two shared nullable adapters, for String or Int, created in the
 * constructor. Unknown keys are skipped, and because every property is nullable, absent keys
 * simply stay null. toJson writes all seven keys in a fixed order, including those whose value is
 * null.
 */
package com.ralvilix.core.data.profile.wishlist.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WishListRemovedItemsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WishListRemovedItemsResponse>() {

    /**
     * The order here fixes the indices that selectName returns, and the when branches rely on
     * them; the JSON key "itemName" fills the name property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("productId", "skuId", "itemName", "imageUrl", "errorCode", "quantity", "seqNumber")

    /**
     * One instance serves all five string fields; a JSON null decodes to Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "productId")

    /**
     * The boxed Int type lets a JSON null decode to null rather than fail; quantity and seqNumber
     * share this adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "quantity")

    override fun fromJson(reader: JsonReader): WishListRemovedItemsResponse {
        var productId: String? = null
        var skuId: String? = null
        var name: String? = null
        var imageUrl: String? = null
        var errorCode: String? = null
        var quantity: Int? = null
        var seqNumber: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for a key not listed; a repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> productId = nullableStringAdapter.fromJson(reader)
                1 -> skuId = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> imageUrl = nullableStringAdapter.fromJson(reader)
                4 -> errorCode = nullableStringAdapter.fromJson(reader)
                5 -> quantity = nullableIntAdapter.fromJson(reader)
                6 -> seqNumber = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Both the unknown name and its value must be consumed, or the reader would be
                    // misaligned for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WishListRemovedItemsResponse(
            productId = productId,
            skuId = skuId,
            name = name,
            imageUrl = imageUrl,
            errorCode = errorCode,
            quantity = quantity,
            seqNumber = seqNumber
        )
    }

    override fun toJson(writer: JsonWriter, value: WishListRemovedItemsResponse?) {
        // Null is rejected here; callers that want to write null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        nullableStringAdapter.toJson(writer, value.productId)
        writer.name("skuId")
        nullableStringAdapter.toJson(writer, value.skuId)
        writer.name("itemName")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("errorCode")
        nullableStringAdapter.toJson(writer, value.errorCode)
        writer.name("quantity")
        nullableIntAdapter.toJson(writer, value.quantity)
        writer.name("seqNumber")
        nullableIntAdapter.toJson(writer, value.seqNumber)
        writer.endObject()
    }

    override fun toString(): String {
        // 50 is only the builder's starting capacity, not a length limit.
        return buildString(50) {
            append("GeneratedJsonAdapter(")
            append("WishListRemovedItemsResponse")
            append(')')
        }
    }
}
