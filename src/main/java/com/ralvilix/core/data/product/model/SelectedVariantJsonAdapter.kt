/*
 * Reads and writes SelectedVariant as a JSON object with the keys code, colorIdentified, itemId
 * and name. It uses one String adapter, shared by three keys, and one Boolean adapter, both from
 * Moshi. fromJson fills one local per key and calls the constructor directly, since every property
 * is nullable and no defaults mask is needed.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SelectedVariantJsonAdapter(moshi: Moshi) : JsonAdapter<SelectedVariant>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "colorIdentified",
      "itemId", "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  /**
   * javaObjectType asks for the boxed Boolean, so a JSON null maps to null instead of failing as a
   * primitive would.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "colorIdentified")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SelectedVariant").append(')') }

  override fun fromJson(reader: JsonReader): SelectedVariant {
    var code: String? = null
    var colorIdentified: Boolean? = null
    var itemId: String? = null
    var name: String? = null
    reader.beginObject()
    // Keys may arrive in any order, and a repeated key overwrites the earlier value. Unknown keys
    // are skipped, so an object lacking all four keys yields a SelectedVariant of nulls.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> code = nullableStringAdapter.fromJson(reader)
        1 -> colorIdentified = nullableBooleanAdapter.fromJson(reader)
        2 -> itemId = nullableStringAdapter.fromJson(reader)
        3 -> name = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return SelectedVariant(
        code = code,
        colorIdentified = colorIdentified,
        itemId = itemId,
        name = name
    )
  }

  /**
   * Writes all four keys in a fixed order; null properties are emitted or dropped according to the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: SelectedVariant?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("colorIdentified")
    nullableBooleanAdapter.toJson(writer, value_.colorIdentified)
    writer.name("itemId")
    nullableStringAdapter.toJson(writer, value_.itemId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
