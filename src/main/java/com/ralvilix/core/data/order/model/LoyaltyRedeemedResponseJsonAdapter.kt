/*
 * Reads and writes LoyaltyRedeemedResponse as a JSON object with one required "pointsRedeemed"
 * string. Reading rejects both a JSON null and an absent key, so a built object always holds a
 * non-null string.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoyaltyRedeemedResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoyaltyRedeemedResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pointsRedeemed")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pointsRedeemed")

  /**
   * 45 is the exact result length: 21 for the prefix, 23 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("LoyaltyRedeemedResponse").append(')') }

  override fun fromJson(reader: JsonReader): LoyaltyRedeemedResponse {
    var pointsRedeemed: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once through unexpectedNull, before the end of the object is read.
        // Unknown keys are skipped, and a repeated key keeps the last value.
        0 -> pointsRedeemed = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointsRedeemed", "pointsRedeemed", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // pointsRedeemed is null here only when the key never appeared, which missingProperty reports.
    return LoyaltyRedeemedResponse(
        pointsRedeemed = pointsRedeemed ?: throw Util.missingProperty("pointsRedeemed", "pointsRedeemed",
            reader),
    )
  }

  override fun toJson(writer: JsonWriter, `value_`: LoyaltyRedeemedResponse?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pointsRedeemed")
    stringAdapter.toJson(writer, `value_`.pointsRedeemed)
    writer.endObject()
  }
}
