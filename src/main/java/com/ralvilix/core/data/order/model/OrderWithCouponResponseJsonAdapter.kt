/*
 * Converts between JSON and OrderWithCouponResponse by handing each of its two fields to an
 * adapter that it gets from the Moshi instance once, at construction. fromJson accepts the keys in
 * any order and skips unknown ones. It throws if coupon or order is null or missing. toJson always
 * writes both keys, coupon first, and rejects a null root value.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrderWithCouponResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OrderWithCouponResponse>() {
  /**
   * selectName returns a key's position in this list (coupon is 0, order is 1), and the when
   * branches in fromJson depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coupon", "order")

  private val couponResponseAdapter: JsonAdapter<OrderWithCouponResponse.CouponResponse> =
      moshi.adapter(OrderWithCouponResponse.CouponResponse::class.java, emptySet(), "couponResponse")

  private val orderResponseAdapter: JsonAdapter<OrderResponse> =
      moshi.adapter(OrderResponse::class.java, emptySet(), "orderResponse")

  /**
   * The capacity 45 equals the exact length of the resulting string, so the builder never grows.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("OrderWithCouponResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): OrderWithCouponResponse {
    var couponResponse: OrderWithCouponResponse.CouponResponse? = null
    var orderResponse: OrderResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws at once instead of leaving the local null. If a key is repeated,
        // the last value wins.
        0 -> couponResponse = couponResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("couponResponse", "coupon", reader)
        1 -> orderResponse = orderResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderResponse", "order", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so building the object reports it as a
    // missing property rather than as an unexpected null.
    return OrderWithCouponResponse(
        couponResponse = couponResponse ?: throw Util.missingProperty("couponResponse", "coupon", reader),
        orderResponse = orderResponse ?: throw Util.missingProperty("orderResponse", "order", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderWithCouponResponse?) {
    // Callers that need to write null must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coupon")
    couponResponseAdapter.toJson(writer, value_.couponResponse)
    writer.name("order")
    orderResponseAdapter.toJson(writer, value_.orderResponse)
    writer.endObject()
  }
}
