/*
 * Reads and writes MobileNumber as a JSON object with optional dialCode and number strings, both
 * handled by one nullable String adapter. Unknown keys are skipped when reading, and writing
 * always names both keys in that order.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** @suppress */
class MobileNumberJsonAdapter(moshi: Moshi) : JsonAdapter<MobileNumber>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dialCode", "number")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "dialCode")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MobileNumber").append(')') }

  override fun fromJson(reader: JsonReader): MobileNumber {
    var dialCode: String? = null
    var number: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"number":"555","x":1} matches index 1 for number and -1 for x, giving a null
      // dialCode and a number of "555".
      when (reader.selectName(options)) {
        0 -> dialCode = nullableStringAdapter.fromJson(reader)
        1 -> number = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MobileNumber(
        dialCode = dialCode,
        number = number
    )
  }

  override fun toJson(writer: JsonWriter, value_: MobileNumber?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("dialCode")
    nullableStringAdapter.toJson(writer, value_.dialCode)
    writer.name("number")
    // A null number is written as a JSON null. Whether the key stays in the output depends on the
    // writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.number)
    writer.endObject()
  }
}
