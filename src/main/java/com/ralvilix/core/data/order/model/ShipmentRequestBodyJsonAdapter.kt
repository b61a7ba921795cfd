/*
 * Converts ShipmentRequestBody to and from a JSON object with the keys "fulfilmentType" and
 * "shipments" through Moshi. The constructor resolves a String adapter and a List<ShipmentRequest>
 * adapter once, and fromJson and toJson reuse them on every call. Reading matches each key against
 * a prebuilt options table by index, skips unknown keys, and requires both keys to be present and
 * non-null. Writing emits both keys in a fixed order and rejects a null body.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ShipmentRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShipmentRequestBody>() {
  /**
   * The order here sets the branch numbers in fromJson, so 0 is fulfilmentType and 1 is shipments;
   * reordering these names means updating that when.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("fulfilmentType", "shipments")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fulfilmentType")

  /**
   * Types.newParameterizedType builds List<ShipmentRequest>, so each element is decoded by
   * whatever adapter Moshi resolves for ShipmentRequest.
   */
  private val listOfShipmentRequestAdapter: JsonAdapter<List<ShipmentRequest>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ShipmentRequest::class.java),
      emptySet(), "shipments")

  /**
   * The capacity 41 is the exact result length: 21 characters of prefix, 19 of the class name and
   * 1 closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ShipmentRequestBody").append(')') }

  override fun fromJson(reader: JsonReader): ShipmentRequestBody {
    var fulfilmentType: String? = null
    var shipments: List<ShipmentRequest>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once instead of being treated as an absent key; a
        // repeated key overwrites the earlier value, so the last one wins.
        0 -> fulfilmentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "fulfilmentType", "fulfilmentType", reader)
        1 -> shipments = listOfShipmentRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "shipments", "shipments", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName returns -1 without consuming the name, so skipName is needed first, and
          // skipValue then discards the whole value, nested objects included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is only detected after the object closes: for {"fulfilmentType":"X"}, shipments is
    // still null and missingProperty is thrown naming shipments.
    return ShipmentRequestBody(
        fulfilmentType = fulfilmentType ?: throw Util.missingProperty("fulfilmentType",
            "fulfilmentType", reader),
        shipments = shipments ?: throw Util.missingProperty("shipments", "shipments", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ShipmentRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fulfilmentType")
    stringAdapter.toJson(writer, value_.fulfilmentType)
    writer.name("shipments")
    listOfShipmentRequestAdapter.toJson(writer, value_.shipments)
    writer.endObject()
  }
}
