/*
 * Converts HistoryResponse to and from a JSON object with optional "date" and "status" strings.
 * Reading matches keys against a prebuilt options table. Writing always emits both names in the
 * same order.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HistoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<HistoryResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("date", "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "date")

  /**
   * The capacity 37 is the exact result length: 21 for the prefix, 15 for the class name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("HistoryResponse").append(')') }

  override fun fromJson(reader: JsonReader): HistoryResponse {
    var date: String? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for date, 1 for status, or -1 for any other key, whose name and value
      // are then skipped. A repeated key overwrites the earlier value, and a missing key leaves
      // null.
      when (reader.selectName(options)) {
        0 -> date = nullableStringAdapter.fromJson(reader)
        1 -> status = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HistoryResponse(
        date = date,
        status = status,
    )
  }

  override fun toJson(writer: JsonWriter, `value_`: HistoryResponse?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    nullableStringAdapter.toJson(writer, `value_`.date)
    writer.name("status")
    nullableStringAdapter.toJson(writer, `value_`.status)
    writer.endObject()
  }
}
