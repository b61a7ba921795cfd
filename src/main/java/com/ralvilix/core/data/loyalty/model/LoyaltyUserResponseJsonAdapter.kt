/*
 * Reads and writes LoyaltyUserResponse as a JSON object with Moshi. fromJson walks the object's
 * names, sends each known field to a string adapter and skips the rest, then builds the response.
 * toJson writes all five fields in a fixed order.
 */
package com.ralvilix.core.data.loyalty.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class LoyaltyUserResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoyaltyUserResponse>() {
  /**
   * The position of each name in this list is the index the when branches in fromJson match on, so
   * reordering names here changes which field each value lands in.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("barcodeUrl", "email", "mobile",
      "points", "externalId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "barcodeUrl")

  /**
   * Non-null adapter for mobile and points; fromJson rejects a JSON null for either of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mobile")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LoyaltyUserResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): LoyaltyUserResponse {
    var barcodeUrl: String? = null
    var email: String? = null
    var mobile: String? = null
    var points: String? = null
    var externalId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> barcodeUrl = nullableStringAdapter.fromJson(reader)
        1 -> email = nullableStringAdapter.fromJson(reader)
        // An explicit null for a required field throws at once, while a key that never appears is
        // caught after the loop.
        2 -> mobile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobile", "mobile",
            reader)
        3 -> points = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("points", "points",
            reader)
        4 -> externalId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoyaltyUserResponse(
        barcodeUrl = barcodeUrl,
        email = email,
        mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
        points = points ?: throw Util.missingProperty("points", "points", reader),
        externalId = externalId
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoyaltyUserResponse?) {
    // Throws on a null value, and the !! below relies on this check having passed.
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("barcodeUrl")
    nullableStringAdapter.toJson(writer, value_!!.barcodeUrl)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("mobile")
    stringAdapter.toJson(writer, value_.mobile)
    writer.name("points")
    stringAdapter.toJson(writer, value_.points)
    writer.name("externalId")
    nullableStringAdapter.toJson(writer, value_.externalId)
    writer.endObject()
  }
}
