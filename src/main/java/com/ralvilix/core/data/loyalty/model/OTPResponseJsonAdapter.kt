/*
 * Reads and writes OTPResponse as a JSON object with Moshi, matching message and status by name
 * and skipping any other key.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

class OTPResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OTPResponse>() {
  /**
   * Positions here set the when indices in fromJson: 0 is message, 1 is status.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "status")

  /**
   * One nullable adapter serves both fields, since both are optional strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("OTPResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): OTPResponse {
    var message: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = nullableStringAdapter.fromJson(reader)
        1 -> status = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys leave their field null rather than throwing, so an empty object yields both
    // fields null.
    return OTPResponse(
        message = message,
        status = status
    )
  }

  override fun toJson(writer: JsonWriter, value_: OTPResponse?) {
    // Rejects a null value up front, and the !! below depends on this check.
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_!!.message)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
