/*
 * Converts a ShipmentResponse to and from JSON with Moshi's streaming reader and writer, handing
 * each nested value to an adapter built once in the constructor. All nine properties are nullable,
 * so a key that is absent or explicitly null simply leaves that property null and never fails the
 * parse. Reading depends on the order of names in options: selectName returns the position of a
 * matched key, and each branch of fromJson is keyed to that position. Writing emits the same keys
 * in the same order.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.product.model.PriceInfoResponse
import com.ralvilix.core.data.profile.address.model.AddressResponse
import com.ralvilix.core.data.store.model.StoreResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ShipmentResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ShipmentResponse>() {
  /**
   * The order of these names must match the branch numbers in fromJson; "priceInfo" (index 7) is
   * the JSON key for the priceInfoResponse property, so the key and the property name differ here
   * only.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("shipmentId",
      "fulfilmentType", "shippingMethod", "shippingAddress", "collectionCenter",
      "collectionCenterName", "storeDetails", "priceInfo", "history")

  /**
   * One nullable String adapter is shared by all four text fields: shipmentId, fulfilmentType,
   * shippingMethod, collectionCenter and collectionCenterName.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shipmentId")

  private val nullableAddressResponseAdapter: JsonAdapter<AddressResponse?> =
      moshi.adapter(AddressResponse::class.java, emptySet(), "shippingAddress")

  private val nullableStoreResponseAdapter: JsonAdapter<StoreResponse?> =
      moshi.adapter(StoreResponse::class.java, emptySet(), "storeDetails")

  private val nullablePriceInfoResponseAdapter: JsonAdapter<PriceInfoResponse?> =
      moshi.adapter(PriceInfoResponse::class.java, emptySet(), "priceInfoResponse")

  /**
   * The List type is built with Types.newParameterizedType so that Moshi resolves an adapter for
   * List<HistoryResponse> rather than a raw List.
   */
  private val nullableListOfHistoryResponseAdapter:
      JsonAdapter<List<HistoryResponse>?> =
          moshi.adapter(Types.newParameterizedType(List::class.java, HistoryResponse::class.java),
      emptySet(), "history")

  /**
   * The capacity 38 is the exact length of "GeneratedJsonAdapter(ShipmentResponse)": 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ShipmentResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): ShipmentResponse {
    // Locals start as null and are only overwritten when their key appears, so a repeated key
    // keeps its last value.
    var shipmentId: String? = null
    var fulfilmentType: String? = null
    var shippingMethod: String? = null
    var shippingAddress: AddressResponse? = null
    var collectionCenter: String? = null
    var collectionCenterName: String? = null
    var storeDetails: StoreResponse? = null
    var priceInfoResponse: PriceInfoResponse? = null
    var history: List<HistoryResponse>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"priceInfo":{...}} matches index 7 and fills priceInfoResponse, while
      // {"priceInfoResponse":{...}} matches nothing and is skipped.
      when (reader.selectName(options)) {
        0 -> shipmentId = nullableStringAdapter.fromJson(reader)
        1 -> fulfilmentType = nullableStringAdapter.fromJson(reader)
        2 -> shippingMethod = nullableStringAdapter.fromJson(reader)
        3 -> shippingAddress = nullableAddressResponseAdapter.fromJson(reader)
        4 -> collectionCenter = nullableStringAdapter.fromJson(reader)
        5 -> collectionCenterName = nullableStringAdapter.fromJson(reader)
        6 -> storeDetails = nullableStoreResponseAdapter.fromJson(reader)
        7 -> priceInfoResponse = nullablePriceInfoResponseAdapter.fromJson(reader)
        8 -> history = nullableListOfHistoryResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No required-field check is made before construction, so an empty object {} yields a
    // ShipmentResponse whose nine properties are all null.
    return ShipmentResponse(
        shipmentId = shipmentId,
        fulfilmentType = fulfilmentType,
        shippingMethod = shippingMethod,
        shippingAddress = shippingAddress,
        collectionCenter = collectionCenter,
        collectionCenterName = collectionCenterName,
        storeDetails = storeDetails,
        priceInfoResponse = priceInfoResponse,
        history = history
    )
  }

  /**
   * A null root value is rejected here; nested nulls are passed on to the field adapters instead.
   */
  override fun toJson(writer: JsonWriter, value_: ShipmentResponse?) {
    if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("shipmentId")
    nullableStringAdapter.toJson(writer, value_.shipmentId)
    writer.name("fulfilmentType")
    nullableStringAdapter.toJson(writer, value_.fulfilmentType)
    writer.name("shippingMethod")
    nullableStringAdapter.toJson(writer, value_.shippingMethod)
    writer.name("shippingAddress")
    nullableAddressResponseAdapter.toJson(writer, value_.shippingAddress)
    writer.name("collectionCenter")
    nullableStringAdapter.toJson(writer, value_.collectionCenter)
    writer.name("collectionCenterName")
    nullableStringAdapter.toJson(writer, value_.collectionCenterName)
    writer.name("storeDetails")
    nullableStoreResponseAdapter.toJson(writer, value_.storeDetails)
    // Writes the property priceInfoResponse under the key "priceInfo", so a round trip through
    // fromJson restores it.
    writer.name("priceInfo")
    nullablePriceInfoResponseAdapter.toJson(writer, value_.priceInfoResponse)
    writer.name("history")
    nullableListOfHistoryResponseAdapter.toJson(writer, value_.history)
    writer.endObject()
  }
}
