/*
 * Converts MultiLingualDataModel to and from a JSON object with the optional string keys "ar" and
 * "en". fromJson matches each key by its index in options and reads its value through the one
 * nullable string adapter, then builds the model when the object ends; toJson writes both keys
 * back in that same order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import kotlin.collections.emptySet

class MultiLingualDataModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MultiLingualDataModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ar", "en")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "ar")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("MultiLingualDataModel").append(')') }

  public override fun fromJson(reader: JsonReader): MultiLingualDataModel {
    var ar: String? = null
    var en: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1, and both the name and the value must be skipped to keep the reader
      // in step; a repeated key overwrites the earlier value.
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> ar = nullableStringAdapter.fromJson(reader)
        1 -> en = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return MultiLingualDataModel(
        ar = ar,
        en = en,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MultiLingualDataModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ar")
    nullableStringAdapter.toJson(writer, value_.ar)
    writer.name("en")
    nullableStringAdapter.toJson(writer, value_.en)
    writer.endObject()
  }
}
