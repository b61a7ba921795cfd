/*
 * Converts PaymentResponse to and from JSON with Moshi. Each of the three fields goes to a nested
 * adapter that is obtained from the Moshi instance once, at construction. Reading walks the object
 * once and matches keys by their index in a prebuilt name table. Writing emits the three keys in a
 * fixed order. Nothing changes between calls, so one instance can be reused.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentResponse>() {
    /**
     * The index order here must match the when branches in fromJson (0 paymentMethod, 1 loyalty, 2
     * paymentCard). Reordering one without the other puts values in the wrong field.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("paymentMethod", "loyalty", "paymentCard")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "paymentMethod")
    private val nullableLoyaltyRedeemedResponseAdapter: JsonAdapter<LoyaltyRedeemedResponse?> =
        moshi.adapter(LoyaltyRedeemedResponse::class.java, emptySet(), "loyalty")
    private val nullablePaymentCardResponseAdapter: JsonAdapter<PaymentCardResponse?> =
        moshi.adapter(PaymentCardResponse::class.java, emptySet(), "paymentCard")

    /**
     * The capacity 37 is the exact length of GeneratedJsonAdapter(PaymentResponse): 21 + 15 + 1
     * characters.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PaymentResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PaymentResponse {
        var paymentMethod: String? = null
        var loyalty: LoyaltyRedeemedResponse? = null
        var paymentCard: PaymentCardResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 if it is not listed. A repeated
            // key simply overwrites the local, so its last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader positioned on the next key, even
                    // when the skipped value is a nested object or array.
                    reader.skipValue()
                }
                0 -> paymentMethod = nullableStringAdapter.fromJson(reader)
                1 -> loyalty = nullableLoyaltyRedeemedResponseAdapter.fromJson(reader)
                2 -> paymentCard = nullablePaymentCardResponseAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Keys missing from the JSON leave their locals at null, so an empty object yields a
        // PaymentResponse with all three fields null.
        return PaymentResponse(
            paymentMethod = paymentMethod,
            loyalty = loyalty,
            paymentCard = paymentCard,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaymentResponse?) {
        // This adapter rejects a null value outright. Callers that may hold null must go through
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written even when its value is null. With the writer's default
        // serializeNulls off, such a name is dropped from the output.
        writer.name("paymentMethod")
        nullableStringAdapter.toJson(writer, value_.paymentMethod)
        writer.name("loyalty")
        nullableLoyaltyRedeemedResponseAdapter.toJson(writer, value_.loyalty)
        writer.name("paymentCard")
        nullablePaymentCardResponseAdapter.toJson(writer, value_.paymentCard)
        writer.endObject()
    }
}
