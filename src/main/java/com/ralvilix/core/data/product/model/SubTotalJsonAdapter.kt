/*
 * Maps SubTotal to and from a JSON object whose only known key is grossPrice, which is read and
 * written through Moshi's boxed Double adapter.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SubTotalJsonAdapter(moshi: Moshi) : JsonAdapter<SubTotal>() {
  private val options: JsonReader.Options = JsonReader.Options.of("grossPrice")

  /**
   * Double::class.javaObjectType requests the boxed type, so a JSON null reads as null instead of
   * failing as a primitive would.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "grossPrice")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("SubTotal").append(')') }

  override fun fromJson(reader: JsonReader): SubTotal {
    var grossPrice: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for grossPrice and -1 for any other name, which is skipped along with
      // its value. Without a grossPrice key, the result holds null.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> grossPrice = nullableDoubleAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return SubTotal(
        grossPrice = grossPrice
    )
  }

  override fun toJson(writer: JsonWriter, value_: SubTotal?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("grossPrice")
    nullableDoubleAdapter.toJson(writer, value_.grossPrice)
    writer.endObject()
  }
}
