/*
 * Converts Inventory to and from a JSON object with Moshi. fromJson starts every field at null,
 * fills one per key that selectName matches, skips any other key, and builds Inventory after the
 * closing brace with no required fields, so {} gives an Inventory of seven nulls. toJson writes
 * the seven keys in one fixed order. Three shared adapters cover the field types: the Boolean one
 * serves four fields and the String one two.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InventoryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Inventory>() {
    /**
     * Indexes 0 to 6 here are the branches of fromJson's when, so adding or reordering a key means
     * changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("in_stock", "is_low_stock", "quantity", "sold_count",
		        "sold_count_30days", "pre_order", "perpetual")

    /**
     * javaObjectType requests boxed Boolean, matching the nullable fields; this one instance
     * serves all four Boolean fields.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
        emptySet(), "in_stock")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
        "quantity")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
        "sold_count")

    /**
     * 31 is the exact length: 21 for the prefix, 9 for Inventory, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Inventory").append(')')
    }

    override fun fromJson(reader: JsonReader): Inventory {
        var in_stock: Boolean? = null
        var is_low_stock: Boolean? = null
        var quantity: Int? = null
        var sold_count: String? = null
        var sold_count_30days: String? = null
        var pre_order: Boolean? = null
        var perpetual: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> in_stock = nullableBooleanAdapter.fromJson(reader)
                1 -> is_low_stock = nullableBooleanAdapter.fromJson(reader)
                2 -> quantity = nullableIntAdapter.fromJson(reader)
                3 -> sold_count = nullableStringAdapter.fromJson(reader)
                4 -> sold_count_30days = nullableStringAdapter.fromJson(reader)
                5 -> pre_order = nullableBooleanAdapter.fromJson(reader)
                6 -> perpetual = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes the unmatched name selectName left unread; skipValue then
                    // drops its value, nested objects or arrays included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Inventory(
            in_stock = in_stock,
			is_low_stock = is_low_stock,
			quantity = quantity,
			sold_count = sold_count,
			sold_count_30days = sold_count_30days,
			pre_order = pre_order,
			perpetual = perpetual
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Inventory?,
    ) {
        // Null is refused rather than written; nullSafe() on this adapter writes JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("in_stock")
        nullableBooleanAdapter.toJson(writer, value_.in_stock)
        writer.name("is_low_stock")
        nullableBooleanAdapter.toJson(writer, value_.is_low_stock)
        writer.name("quantity")
        nullableIntAdapter.toJson(writer, value_.quantity)
        writer.name("sold_count")
        nullableStringAdapter.toJson(writer, value_.sold_count)
        writer.name("sold_count_30days")
        nullableStringAdapter.toJson(writer, value_.sold_count_30days)
        writer.name("pre_order")
        nullableBooleanAdapter.toJson(writer, value_.pre_order)
        writer.name("perpetual")
        nullableBooleanAdapter.toJson(writer, value_.perpetual)
        writer.endObject()
    }
}
