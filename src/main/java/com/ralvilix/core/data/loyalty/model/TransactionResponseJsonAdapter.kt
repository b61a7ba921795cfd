/*
 * Reads and writes TransactionResponse as a JSON object with four required string fields, using
 * Moshi's streaming reader and writer. fromJson matches each key against a fixed options table,
 * keeps the values in local nullable variables, and only builds the object after the whole object
 * has been read. toJson emits the same four keys in a fixed order. A missing or null field fails
 * the whole read with an exception.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * class TransactionResponse (
 *   val amount: String,
 *   val billingTime: String,
 *   val pointsIssued: String,
 *   val store: String,
 * )
 * ```
 */
@OptIn(ExperimentalStdlibApi::class)
class TransactionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TransactionResponse>() {
    /**
     * selectName returns the position of a key in this list, so its order must match the 0 to 3
     * branches in fromJson; for example "pointsIssued" yields 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "billingTime", "pointsIssued", "store")

    /**
     * One String adapter is shared by all four fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "amount")

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("TransactionResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): TransactionResponse {
        var amount: String? = null
        var billingTime: String? = null
        var pointsIssued: String? = null
        var store: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with JSON null throws at once rather than being treated as absent;
                // a repeated key simply overwrites the earlier value.
                0 -> amount = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("amount", "amount", reader)
                1 -> billingTime = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("billingTime", "billingTime", reader)
                2 -> pointsIssued = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pointsIssued", "pointsIssued", reader)
                3 -> store = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("store", "store", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader positioned at the next
                    // key, so extra server fields are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are only detected here, checked in argument order; a body with just amount
        // and store fails on billingTime first.
        @Suppress("UNCHECKED_CAST")
        return TransactionResponse(
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
            billingTime = billingTime ?: throw Util.missingProperty("billingTime", "billingTime", reader),
            pointsIssued = pointsIssued ?: throw Util.missingProperty("pointsIssued", "pointsIssued", reader),
            store = store ?: throw Util.missingProperty("store", "store", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TransactionResponse?
    ) {
        // Null cannot be written directly; callers wanting null output must use the nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        stringAdapter.toJson(writer, value_.amount)
        writer.name("billingTime")
        stringAdapter.toJson(writer, value_.billingTime)
        writer.name("pointsIssued")
        stringAdapter.toJson(writer, value_.pointsIssued)
        writer.name("store")
        stringAdapter.toJson(writer, value_.store)
        writer.endObject()
    }
}
