/*
 * Converts between JSON objects and AppliedCouponResponse for Moshi, which builds this adapter
 * with a Moshi instance and uses it for that data class. The constructor fetches the child
 * adapters once. fromJson walks the object's keys and stores each known value in a local variable,
 * then builds the result only after the whole object is read. toJson writes the seven properties
 * in a fixed order. A required value that is null or absent stops the read with an exception, so
 * no partly filled object is returned.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppliedCouponResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AppliedCouponResponse>() {
    /**
     * The key order fixes the index that selectName returns, from 0 for couponCode to 6 for
     * promotionTitle, so any change here must be matched in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("couponCode", "couponId",
            "discountAmount", "discountPercentage", "message", "promotionId", "promotionTitle")

    /**
     * One adapter serves all five non-null String properties. It returns null for a JSON null, and
     * fromJson turns that null into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "couponCode")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "discountAmount")

    /**
     * This adapter is kept apart from stringAdapter because message is the only property allowed
     * to be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * The capacity of 43 is the exact length of the result: a 21-character prefix, the
     * 21-character class name and the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AppliedCouponResponse").append(')') }

    override fun fromJson(reader: JsonReader): AppliedCouponResponse {
        var couponCode: String? = null
        var couponId: String? = null
        var discountAmount: Double? = null
        var discountPercentage: Double? = null
        var message: String? = null
        var promotionId: String? = null
        var promotionTitle: String? = null
        reader.beginObject()
        // If a key appears twice, its last value wins, because each branch overwrites its local
        // variable.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> couponCode = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("couponCode", "couponCode", reader)
                1 -> couponId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("couponId",
                        "couponId", reader)
                2 -> discountAmount = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("discountAmount", "discountAmount", reader)
                3 -> discountPercentage = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("discountPercentage", "discountPercentage", reader)
                // There is no null check here, so an explicit JSON null and an absent key both
                // leave message null.
                4 -> message = nullableStringAdapter.fromJson(reader)
                5 -> promotionId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("promotionId", "promotionId", reader)
                6 -> promotionTitle = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("promotionTitle", "promotionTitle", reader)
                -1 -> {
                    // selectName does not consume a name it fails to match, so the name is skipped
                    // before its value. Any unknown key, such as "extra": 1, is dropped this way.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only after the whole object is consumed. For example, an object with
        // every key but promotionTitle passes the loop and then fails here with missingProperty.
        return AppliedCouponResponse(
            couponCode = couponCode ?: throw Util.missingProperty("couponCode", "couponCode",
                    reader),
            couponId = couponId ?: throw Util.missingProperty("couponId", "couponId", reader),
            discountAmount = discountAmount ?: throw Util.missingProperty("discountAmount",
                    "discountAmount", reader),
            discountPercentage = discountPercentage ?: throw
                    Util.missingProperty("discountPercentage", "discountPercentage", reader),
            message = message,
            promotionId = promotionId ?: throw Util.missingProperty("promotionId", "promotionId",
                    reader),
            promotionTitle = promotionTitle ?: throw
                    Util.missingProperty("promotionTitle", "promotionTitle", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppliedCouponResponse?) {
        // Null input is refused here. Callers that need to write null wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("couponCode")
        stringAdapter.toJson(writer, value_.couponCode)
        writer.name("couponId")
        stringAdapter.toJson(writer, value_.couponId)
        writer.name("discountAmount")
        doubleAdapter.toJson(writer, value_.discountAmount)
        writer.name("discountPercentage")
        doubleAdapter.toJson(writer, value_.discountPercentage)
        writer.name("message")
        // A null message is passed to the writer as a null value. Whether the pair then appears in
        // the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("promotionId")
        stringAdapter.toJson(writer, value_.promotionId)
        writer.name("promotionTitle")
        stringAdapter.toJson(writer, value_.promotionTitle)
        writer.endObject()
    }
}
