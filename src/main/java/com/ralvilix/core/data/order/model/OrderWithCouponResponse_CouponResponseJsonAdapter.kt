/*
 * Reads and writes the coupon part of an order response. One string adapter and one boolean
 * adapter cover the required fields, and a single nullable string adapter is shared by errorCode
 * and message. fromJson collects the values into nullable locals as keys arrive in any order,
 * skips unknown keys, and builds the object only after endObject. At that point a missing
 * couponCode or success throws, while a missing errorCode or message becomes null.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderWithCouponResponse_CouponResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderWithCouponResponse.CouponResponse>() {
  /**
   * The positions 0 to 3 in this list are the cases matched in fromJson. The JSON key success maps
   * to the property isSuccess.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("couponCode", "errorCode", "message", "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "couponCode")

  /**
   * Unlike stringAdapter, this adapter's null result is stored as is, and it serves both optional
   * fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorCode")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isSuccess")

  /**
   * The capacity 60 is 21 characters of prefix, 38 of type name and one closing parenthesis.
   */
  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("OrderWithCouponResponse.CouponResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): OrderWithCouponResponse.CouponResponse {
    var couponCode: String? = null
    var errorCode: String? = null
    var message: String? = null
    var isSuccess: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> couponCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("couponCode",
            "couponCode", reader)
        // An explicit null and a missing key both end up as null for errorCode.
        1 -> errorCode = nullableStringAdapter.fromJson(reader)
        2 -> message = nullableStringAdapter.fromJson(reader)
        // Reading into a nullable Boolean lets a false value be told apart from a key that never
        // appeared.
        3 -> isSuccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSuccess",
            "success", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"couponCode":"X","success":false} yields errorCode = null and message = null,
    // while dropping "success" throws missingProperty.
    return OrderWithCouponResponse.CouponResponse(
        couponCode = couponCode ?: throw Util.missingProperty("couponCode", "couponCode", reader),
        errorCode = errorCode,
        message = message,
        isSuccess = isSuccess ?: throw Util.missingProperty("isSuccess", "success", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderWithCouponResponse.CouponResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("couponCode")
    stringAdapter.toJson(writer, value_.couponCode)
    writer.name("errorCode")
    // With the writer's serializeNulls off, JsonWriter drops the name when the value written is
    // null, so null optional fields disappear from the output.
    nullableStringAdapter.toJson(writer, value_.errorCode)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("success")
    booleanAdapter.toJson(writer, value_.isSuccess)
    writer.endObject()
  }
}
