/*
 * Decodes and encodes WishlistResponse with Moshi, reading it key by key in the same streaming way
 * as the removed-items adapter but with required fields. id and the "preffered" flag are non-null
 * in the model, so fromJson throws if either is JSON null or absent. items, name and removedItems
 * may be null or missing. The list adapters come from Moshi for List<ProductResponse> and
 * List<WishListRemovedItemsResponse>. toJson writes all five keys in a fixed order.
 */
package com.ralvilix.core.data.profile.wishlist.model

import com.ralvilix.core.data.product.model.ProductResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WishlistResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WishlistResponse>() {

    /**
     * Indices 0 to 4 match the when branches in fromJson; "preffered" is the key read into
     * isPreferred.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "items", "name", "preffered", "removedItems")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableListOfProductResponseAdapter: JsonAdapter<List<ProductResponse>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProductResponse::class.java), emptySet(), "items")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isPreferred")

    private val nullableListOfWishListRemovedItemsResponseAdapter: JsonAdapter<List<WishListRemovedItemsResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, WishListRemovedItemsResponse::class.java),
            emptySet(), "removedItemsWishList"
        )

    override fun fromJson(reader: JsonReader): WishlistResponse {
        // Locals start as null, so a required value that is still null after the loop means its
        // key never appeared.
        var id: String? = null
        var items: List<ProductResponse>? = null
        var name: String? = null
        var isPreferred: Boolean? = null
        var removedItemsWishList: List<WishListRemovedItemsResponse>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null fails here with unexpectedNull, which differs
                // from the missingProperty error raised after the loop when the key is absent.
                0 -> {
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> items = nullableListOfProductResponseAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> {
                    isPreferred = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isPreferred", "preffered", reader)
                }
                4 -> removedItemsWishList = nullableListOfWishListRemovedItemsResponseAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":"w1","preffered":true} yields null items, name and
        // removedItemsWishList; leaving out "preffered" throws missingProperty instead.
        return WishlistResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            items = items,
            name = name,
            isPreferred = isPreferred ?: throw Util.missingProperty("isPreferred", "preffered", reader),
            removedItemsWishList = removedItemsWishList
        )
    }

    override fun toJson(writer: JsonWriter, value: WishlistResponse?) {
        // The same null guard as in the removed-items adapter; wrap it with nullSafe() to write
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("items")
        nullableListOfProductResponseAdapter.toJson(writer, value.items)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("preffered")
        booleanAdapter.toJson(writer, value.isPreferred)
        writer.name("removedItems")
        nullableListOfWishListRemovedItemsResponseAdapter.toJson(writer, value.removedItemsWishList)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is only the builder's starting capacity.
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("WishlistResponse")
            append(')')
        }
    }
}
