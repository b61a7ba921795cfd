/*
 * Moshi adapter that reads and writes OrderListResponse by hand. Field names are matched against a
 * fixed options table. Each value goes through a nullable Int or List<OrderResponse> adapter,
 * which is obtained from the Moshi instance when the adapter is built, and unknown keys are
 * skipped.
 */
package com.ralvilix.core.data.profile.orders.model

import com.ralvilix.core.data.order.model.OrderResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderListResponse>() {
    /**
     * The order here fixes the indexes selectName returns: 0 for totalRecords and 1 for orders.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalRecords",
            "orders")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "totalRecords")
    private val nullableListOfOrderResponseAdapter:
			JsonAdapter<List<OrderResponse>?> = moshi.adapter(Types.newParameterizedType(List::class.java, OrderResponse::class.java),
            emptySet(), "orders")
    /**
     * A key absent from the JSON leaves its field null, and a repeated key keeps the last value
     * read.
     */
    override fun fromJson(reader: JsonReader): OrderListResponse {
        var totalRecords: Int? = null
        var orders: List<OrderResponse>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> totalRecords = nullableIntAdapter.fromJson(reader)
                1 -> orders = nullableListOfOrderResponseAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    // selectName leaves an unmatched name unread, so it is skipped here before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderListResponse(
            totalRecords = totalRecords,
            orders = orders,
        )
    }
    override fun toJson(writer: JsonWriter, value_: OrderListResponse?) {
        // Only non-null values are written, and nullable use needs nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalRecords")
        nullableIntAdapter.toJson(writer, value_.totalRecords)
        writer.name("orders")
        nullableListOfOrderResponseAdapter.toJson(writer, value_.orders)
        writer.endObject()
    }
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("OrderListResponse").append(')')
    }
}
