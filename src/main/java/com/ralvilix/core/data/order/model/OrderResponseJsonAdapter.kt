/*
 * Converts between JSON objects and OrderResponse using Moshi's streaming reader and writer. The
 * constructor asks the given Moshi once for a delegate adapter per property type, and both
 * directions reuse them. fromJson matches each key against a fixed options table, fills locals and
 * builds the object at the end. toJson writes the properties back in the same fixed order. The
 * options positions and the when branches must stay aligned, because selectName returns a
 * position, not a name.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.product.model.PriceInfoResponse
import com.ralvilix.core.data.product.model.ProductResponse
import com.ralvilix.core.data.product.model.RemovedItemsResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderResponse>() {
  /**
   * Position in this list is the number selectName returns, so "currency" is 0 and "removedItems"
   * is 12. Inserting a name shifts every later index, so the when branches in fromJson must then
   * be renumbered.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "guestOrder", "id",
      "lineItems", "orderDate", "orderNo", "status", "shipments", "payments", "priceInfo",
      "balanceAmountForPayment", "appliedCoupons", "removedItems")

  /**
   * One String adapter serves currency, id, orderDate, orderNo and status; the last argument is
   * only a property name Moshi can cite in error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "currency")

  /**
   * javaObjectType asks for the boxed java.lang.Boolean, which can hold null, unlike primitive
   * boolean.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "guestOrder")

  /**
   * newParameterizedType builds the List<ProductResponse> type, so Moshi supplies a collection
   * adapter that reads each element with the ProductResponse adapter.
   */
  private val nullableListOfProductResponseAdapter: JsonAdapter<List<ProductResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductResponse::class.java),
      emptySet(), "lineItems")

  private val nullableListOfShipmentResponseAdapter: JsonAdapter<List<ShipmentResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ShipmentResponse::class.java),
      emptySet(), "shipments")

  private val nullableListOfPaymentResponseAdapter: JsonAdapter<List<PaymentResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PaymentResponse::class.java),
      emptySet(), "payments")

  private val nullablePriceInfoResponseAdapter: JsonAdapter<PriceInfoResponse?> =
      moshi.adapter(PriceInfoResponse::class.java, emptySet(), "priceInfoResponse")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "balanceAmountForPayment")

  private val nullableListOfAppliedCouponResponseAdapter: JsonAdapter<List<AppliedCouponResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AppliedCouponResponse::class.java),
      emptySet(), "appliedCoupons")

  private val nullableListOfRemovedItemsResponseAdapter:
      JsonAdapter<List<RemovedItemsResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RemovedItemsResponse::class.java),
      emptySet(), "removedItems")

  /**
   * Capacity 35 is exactly the result length: 20 characters of prefix, 13 of the class name and
   * two parentheses.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("OrderResponse").append(')') }

  /**
   * Every local starts as null, so a key missing from the JSON leaves that property null; a key
   * that appears twice keeps its later value.
   */
  override fun fromJson(reader: JsonReader): OrderResponse {
    var currency: String? = null
    var guestOrder: Boolean? = null
    var id: String? = null
    var lineItems: List<ProductResponse>? = null
    var orderDate: String? = null
    var orderNo: String? = null
    var status: String? = null
    var shipments: List<ShipmentResponse>? = null
    var payments: List<PaymentResponse>? = null
    var priceInfo: PriceInfoResponse? = null
    var balanceAmountForPayment: Double? = null
    var appliedCoupons: List<AppliedCouponResponse>? = null
    var removedItems: List<RemovedItemsResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, the key "orderNo" matches index 5 and is read as a nullable String.
      when (reader.selectName(options)) {
        0 -> currency = nullableStringAdapter.fromJson(reader)
        1 -> guestOrder = nullableBooleanAdapter.fromJson(reader)
        2 -> id = nullableStringAdapter.fromJson(reader)
        3 -> lineItems = nullableListOfProductResponseAdapter.fromJson(reader)
        4 -> orderDate = nullableStringAdapter.fromJson(reader)
        5 -> orderNo = nullableStringAdapter.fromJson(reader)
        6 -> status = nullableStringAdapter.fromJson(reader)
        7 -> shipments = nullableListOfShipmentResponseAdapter.fromJson(reader)
        8 -> payments = nullableListOfPaymentResponseAdapter.fromJson(reader)
        9 -> priceInfo = nullablePriceInfoResponseAdapter.fromJson(reader)
        10 -> balanceAmountForPayment = nullableDoubleAdapter.fromJson(reader)
        11 -> appliedCoupons = nullableListOfAppliedCouponResponseAdapter.fromJson(reader)
        12 -> removedItems = nullableListOfRemovedItemsResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue follows skipName so the whole value, nested objects and arrays included, is
          // consumed before the next name.
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, leaving the reader just past this object for any
    // enclosing adapter.
    reader.endObject()
    // The JSON key priceInfo lands in priceInfoResponse; every other key matches its property
    // name.
    return OrderResponse(
        currency = currency,
        guestOrder = guestOrder,
        id = id,
        lineItems = lineItems,
        orderDate = orderDate,
        orderNo = orderNo,
        status = status,
        shipments = shipments,
        payments = payments,
        priceInfoResponse = priceInfo,
        balanceAmountForPayment = balanceAmountForPayment,
        appliedCoupons = appliedCoupons,
        removedItems = removedItems
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrderResponse?) {
    // A null OrderResponse is refused outright; callers needing null support wrap this adapter
    // with nullSafe(), as the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written with its name even when its value is null; whether that null entry
    // appears depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("currency")
    nullableStringAdapter.toJson(writer, value_.currency)
    writer.name("guestOrder")
    nullableBooleanAdapter.toJson(writer, value_.guestOrder)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("lineItems")
    nullableListOfProductResponseAdapter.toJson(writer, value_.lineItems)
    writer.name("orderDate")
    nullableStringAdapter.toJson(writer, value_.orderDate)
    writer.name("orderNo")
    nullableStringAdapter.toJson(writer, value_.orderNo)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("shipments")
    nullableListOfShipmentResponseAdapter.toJson(writer, value_.shipments)
    writer.name("payments")
    nullableListOfPaymentResponseAdapter.toJson(writer, value_.payments)
    writer.name("priceInfo")
    nullablePriceInfoResponseAdapter.toJson(writer, value_.priceInfoResponse)
    writer.name("balanceAmountForPayment")
    nullableDoubleAdapter.toJson(writer, value_.balanceAmountForPayment)
    writer.name("appliedCoupons")
    nullableListOfAppliedCouponResponseAdapter.toJson(writer, value_.appliedCoupons)
    writer.name("removedItems")
    nullableListOfRemovedItemsResponseAdapter.toJson(writer, value_.removedItems)
    writer.endObject()
  }
}
