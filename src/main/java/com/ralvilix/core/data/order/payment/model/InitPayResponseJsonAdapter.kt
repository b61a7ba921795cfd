/*
 * Converts an InitPayResponse to and from JSON. errorCode and errorMessage are optional, so they
 * stay null when absent or null, but success must be present and non-null. For example,
 * {"success":true} yields InitPayResponse(null, null, true). toJson writes all three keys in a
 * fixed order.
 */
package com.ralvilix.core.data.order.payment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InitPayResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InitPayResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errorCode",
      "errorMessage", "success")

  /**
   * javaObjectType asks for the boxed Integer adapter, so a JSON null for errorCode can be read
   * into Int?.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "errorCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorMessage")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  /**
   * The capacity 37 is the exact length of "GeneratedJsonAdapter(InitPayResponse)": 21 + 15 + 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("InitPayResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): InitPayResponse {
    var errorCode: Int? = null
    var errorMessage: String? = null
    // This local is nullable only so that an absent key can be told apart from a false value.
    var success: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> errorCode = nullableIntAdapter.fromJson(reader)
        1 -> errorMessage = nullableStringAdapter.fromJson(reader)
        // An explicit null for success is rejected here, before construction.
        2 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return InitPayResponse(
        errorCode = errorCode,
        errorMessage = errorMessage,
        success = success ?: throw Util.missingProperty("success", "success", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InitPayResponse?) {
    if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorCode")
    nullableIntAdapter.toJson(writer, value_.errorCode)
    writer.name("errorMessage")
    nullableStringAdapter.toJson(writer, value_.errorMessage)
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.endObject()
  }
}
