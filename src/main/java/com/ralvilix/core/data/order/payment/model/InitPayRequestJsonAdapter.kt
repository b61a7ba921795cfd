/*
 * Converts an InitPayRequest to and from JSON, with its one list of strings read and written
 * through a parameterized List<String> adapter. The property is required: fromJson throws if the
 * key holds null or is never seen. Any other key is skipped. toJson always writes the single key
 * "paymentMethods".
 */
package com.ralvilix.core.data.order.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InitPayRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InitPayRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paymentMethods")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "paymentMethods")

  /**
   * The capacity 36 is the exact length of "GeneratedJsonAdapter(InitPayRequest)": 21 + 14 + 1.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("InitPayRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): InitPayRequest {
    var paymentMethods: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit "paymentMethods": null throws here with the key's name and the reader's
          // path.
          paymentMethods = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentMethods",
              "paymentMethods", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return InitPayRequest(
        paymentMethods = paymentMethods ?: throw
            Util.missingProperty("paymentMethods", "paymentMethods", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InitPayRequest?) {
    if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentMethods")
    listOfStringAdapter.toJson(writer, value_.paymentMethods)
    writer.endObject()
  }
}
