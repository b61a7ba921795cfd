/*
 * Reads and writes AvailableSortOption through Moshi while requiring field and fieldType. fromJson
 * gathers the four keys into local nullable variables, skips unknown keys, and checks the required
 * ones only after the object closes. toJson writes the four names in a fixed order using the same
 * two delegate adapters.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AvailableSortOptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AvailableSortOption>() {
  private val options: JsonReader.Options = JsonReader.Options.of("direction", "field", "fieldType",
      "path")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "direction")

  /**
   * The non-null String adapter serves both field and fieldType, and its result is still checked
   * for null where it is read.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "field")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AvailableSortOption").append(')') }

  override fun fromJson(reader: JsonReader): AvailableSortOption {
    var direction: String? = null
    var field_: String? = null
    var fieldType: String? = null
    var path: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> direction = nullableStringAdapter.fromJson(reader)
        // An explicit "field": null fails here with unexpectedNull, whereas an absent field key
        // fails later, when the object is built.
        1 -> field_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("field_",
            "field", reader)
        2 -> fieldType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fieldType",
            "fieldType", reader)
        3 -> path = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required properties are checked here, after endObject: {"fieldType":"x"} throws
    // missingProperty for field, while direction and path simply stay null.
    return AvailableSortOption(
        direction = direction,
        field = field_ ?: throw Util.missingProperty("field_", "field", reader),
        fieldType = fieldType ?: throw Util.missingProperty("fieldType", "fieldType", reader),
        path = path
    )
  }

  /**
   * Writing a null AvailableSortOption throws; wrap the adapter with nullSafe to allow it.
   */
  override fun toJson(writer: JsonWriter, value_: AvailableSortOption?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("direction")
    nullableStringAdapter.toJson(writer, value_.direction)
    writer.name("field")
    stringAdapter.toJson(writer, value_.field)
    writer.name("fieldType")
    stringAdapter.toJson(writer, value_.fieldType)
    writer.name("path")
    nullableStringAdapter.toJson(writer, value_.path)
    writer.endObject()
  }
}
