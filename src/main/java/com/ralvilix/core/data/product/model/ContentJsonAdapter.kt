/*
 * Converts Content to and from JSON with Moshi. name and productId share a single nullable string
 * adapter, and value uses a list-of-strings adapter. fromJson fills locals as keys arrive in any
 * order and skips unknown keys. It builds Content only after the object closes, so missing keys
 * give null fields.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ContentJsonAdapter(moshi: Moshi) : JsonAdapter<Content>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "productId", "value")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "value")

  /**
   * 29 is the label's length: 21 for the prefix, 7 for Content and 1 for the paren.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Content").append(')')
  }

  override fun fromJson(reader: JsonReader): Content {
    var name: String? = null
    var productId: String? = null
    var value: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        // Uses the same adapter as name; a repeated key overwrites the earlier value.
        1 -> productId = nullableStringAdapter.fromJson(reader)
        2 -> value = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Content(
        name,
        productId,
        value
    )
  }

  /**
   * Throws on a null Content instead of writing JSON null, while null fields inside are passed on
   * to the field adapters.
   */
  override fun toJson(writer: JsonWriter, value_: Content?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("productId")
    nullableStringAdapter.toJson(writer, value_.productId)
    writer.name("value")
    nullableListOfStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
