/*
 * Maps JSON objects to BadgeResponse and back through one shared nullable String adapter. Neither
 * key is required, so {} reads as a BadgeResponse with both properties null, and unknown keys are
 * skipped with their values.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BadgeResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BadgeResponse>() {
  /**
   * Index 0 is badgeImageUrl and 1 is type, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("badgeImageUrl", "type")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "badgeImageUrl")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BadgeResponse").append(')') }

  override fun fromJson(reader: JsonReader): BadgeResponse {
    var badgeImageUrl: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> badgeImageUrl = nullableStringAdapter.fromJson(reader)
        1 -> type = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also discards nested values of the unknown key so parsing continues at the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BadgeResponse(
        badgeImageUrl = badgeImageUrl,
        type = type
    )
  }

  /**
   * A null BadgeResponse throws instead of writing JSON null; use nullSafe for that.
   */
  override fun toJson(writer: JsonWriter, value_: BadgeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("badgeImageUrl")
    nullableStringAdapter.toJson(writer, value_.badgeImageUrl)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
