/*
 * Converts ShipmentRequest to and from a JSON object with seven keys through Moshi. Only
 * shipmentId is required; the other six may be missing or null and then stay null in the result. A
 * single nullable String adapter serves addressId, shippingMethod and storeId. Reading dispatches
 * on the key's index in the options table and skips unknown keys. Writing names all seven keys in
 * a fixed order, and whether the null ones reach the output depends on the writer's serializeNulls
 * setting.
 */
package com.ralvilix.core.data.order.model

import com.ralvilix.core.data.profile.address.model.AddressRequestBody
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShipmentRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShipmentRequest>() {
  /**
   * Indexes 0 to 6 follow this order and must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("shipmentId", "addressId",
      "address", "newAddress", "shippingMethod", "storeId", "contactDetails")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "shipmentId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "addressId")

  private val nullableAddressRequestBodyAdapter: JsonAdapter<AddressRequestBody?> =
      moshi.adapter(AddressRequestBody::class.java, emptySet(), "address")

  /**
   * javaObjectType asks for java.lang.Boolean rather than the primitive, so a JSON null can be
   * held as a Kotlin null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "newAddress")

  private val nullableContactDetailsAdapter: JsonAdapter<ContactDetails?> =
      moshi.adapter(ContactDetails::class.java, emptySet(), "contactDetails")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ShipmentRequest").append(')') }

  override fun fromJson(reader: JsonReader): ShipmentRequest {
    var shipmentId: String? = null
    var addressId: String? = null
    var address: AddressRequestBody? = null
    var newAddress: Boolean? = null
    var shippingMethod: String? = null
    var storeId: String? = null
    var contactDetails: ContactDetails? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Only shipmentId rejects an explicit null; the six branches below accept it.
        0 -> shipmentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shipmentId",
            "shipmentId", reader)
        // A null or repeated key overwrites any earlier value for that field, so the last
        // occurrence wins.
        1 -> addressId = nullableStringAdapter.fromJson(reader)
        2 -> address = nullableAddressRequestBodyAdapter.fromJson(reader)
        3 -> newAddress = nullableBooleanAdapter.fromJson(reader)
        4 -> shippingMethod = nullableStringAdapter.fromJson(reader)
        5 -> storeId = nullableStringAdapter.fromJson(reader)
        6 -> contactDetails = nullableContactDetailsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // This discards the value of an unknown key, including a nested object or array, so the
          // loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only shipmentId is checked here: for {"storeId":"7"} the call throws missingProperty, while
    // {"shipmentId":"1"} yields a request whose six other fields are all null.
    return ShipmentRequest(
        shipmentId = shipmentId ?: throw Util.missingProperty("shipmentId", "shipmentId", reader),
        addressId = addressId,
        address = address,
        newAddress = newAddress,
        shippingMethod = shippingMethod,
        storeId = storeId,
        contactDetails = contactDetails
    )
  }

  override fun toJson(writer: JsonWriter, value_: ShipmentRequest?) {
    // A null request is rejected here, so callers that may pass null need nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("shipmentId")
    stringAdapter.toJson(writer, value_.shipmentId)
    writer.name("addressId")
    // The shared nullable adapter writes a JSON null when addressId is null.
    nullableStringAdapter.toJson(writer, value_.addressId)
    writer.name("address")
    nullableAddressRequestBodyAdapter.toJson(writer, value_.address)
    writer.name("newAddress")
    nullableBooleanAdapter.toJson(writer, value_.newAddress)
    writer.name("shippingMethod")
    nullableStringAdapter.toJson(writer, value_.shippingMethod)
    writer.name("storeId")
    nullableStringAdapter.toJson(writer, value_.storeId)
    writer.name("contactDetails")
    nullableContactDetailsAdapter.toJson(writer, value_.contactDetails)
    writer.endObject()
  }
}
