/*
 * Reads and writes Shipment JSON with Moshi. One string adapter is shared by three fields, and a
 * boxed Boolean adapter handles newAddress. fromJson loops once over the object's keys and
 * dispatches on each key's index in a name table. toJson writes the four keys in a fixed order,
 * and no state changes between calls.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ShipmentJsonAdapter(moshi: Moshi) : JsonAdapter<Shipment>() {
    /**
     * Indices 0 to 3 follow this order and must stay in step with the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("addressId", "newAddress", "shipmentId", "shippingMethod")
    /**
     * The field name passed here belongs only to the first user. The same adapter also decodes
     * shipmentId and shippingMethod, since all three are String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "addressId")
    /**
     * javaObjectType selects java.lang.Boolean rather than primitive boolean, which lets
     * newAddress hold null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "newAddress")

    /**
     * 30 is the exact length of GeneratedJsonAdapter(Shipment): 21 + 8 + 1.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Shipment").append(')')
    }

    override fun fromJson(reader: JsonReader): Shipment {
        var addressId: String? = null
        var newAddress: Boolean? = null
        var shipmentId: String? = null
        var shippingMethod: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned on the next key,
                    // whatever the unknown value's shape.
                    reader.skipValue()
                }
                0 -> addressId = nullableStringAdapter.fromJson(reader)
                1 -> newAddress = nullableBooleanAdapter.fromJson(reader)
                2 -> shipmentId = nullableStringAdapter.fromJson(reader)
                3 -> shippingMethod = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Example: {"shipmentId":"s1","extra":1} yields Shipment(null, null, "s1", null). "extra"
        // is skipped, and keys that never appear stay null.
        return Shipment(
            addressId = addressId,
            newAddress = newAddress,
            shipmentId = shipmentId,
            shippingMethod = shippingMethod,
        )
    }

    override fun toJson(writer: JsonWriter, value_: Shipment?) {
        // A null Shipment is refused here. Nullable call sites must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("addressId")
        nullableStringAdapter.toJson(writer, value_.addressId)
        writer.name("newAddress")
        nullableBooleanAdapter.toJson(writer, value_.newAddress)
        writer.name("shipmentId")
        nullableStringAdapter.toJson(writer, value_.shipmentId)
        writer.name("shippingMethod")
        nullableStringAdapter.toJson(writer, value_.shippingMethod)
        writer.endObject()
    }
}
