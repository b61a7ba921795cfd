/*
 * Converts ClosenessQualifier to and from a JSON object with Moshi. Each field is handed to a
 * nullable adapter obtained once from the Moshi instance in the constructor. fromJson walks the
 * object's names a single time, matches each by its position in options, and builds the value only
 * after the closing brace. toJson writes both keys in a fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ClosenessQualifierJsonAdapter(moshi: Moshi) : JsonAdapter<ClosenessQualifier>() {
  /**
   * The indexes here are the cases of the when in fromJson: 0 is percentageCompleted and 1 is
   * message, so the two must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("percentageCompleted", "message")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
    moshi.adapter(Double::class.javaObjectType, emptySet(), "percentageCompleted")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "message")

  /**
   * Capacity 40 is the exact label length: 21 for the prefix, 18 for the class name and 1 for the
   * closing paren.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ClosenessQualifier").append(')')
  }

  override fun fromJson(reader: JsonReader): ClosenessQualifier {
    // Keys absent from the input leave these null, and a repeated key keeps its last value.
    var percentageCompleted: Double? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> percentageCompleted = nullableDoubleAdapter.fromJson(reader)
        1 -> message = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ClosenessQualifier(
        percentageCompleted,
        message
    )
  }

  override fun toJson(writer: JsonWriter, value_: ClosenessQualifier?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("percentageCompleted")
    nullableDoubleAdapter.toJson(writer, value_.percentageCompleted)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
