/*
 * Reads and writes ColorResponse as a JSON object through Moshi. Each of the three fields goes to
 * a nullable adapter built once in the constructor, including list and nested-object adapters
 * resolved from the same Moshi instance. fromJson collects values into locals keyed by option
 * index and constructs the response only after endObject. Every field is nullable and may stay
 * unset.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ColorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ColorResponse>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("colorIdentified", "options", "selectedVariant")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
    moshi.adapter(Boolean::class.javaObjectType, emptySet(), "colorIdentified")

  private val nullableListOfOptionAdapter: JsonAdapter<List<Option>?> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Option::class.java), emptySet(),
      "options")

  private val nullableSelectedVariantAdapter: JsonAdapter<SelectedVariant?> =
    moshi.adapter(SelectedVariant::class.java, emptySet(), "selectedVariant")

  /**
   * 35 equals the label length: 21 prefix characters, 13 for the class name and 1 closing paren.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ColorResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): ColorResponse {
    var colorIdentified: Boolean? = null
    var options: List<Option>? = null
    var selectedVariant: SelectedVariant? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The local options shadows the field, so this.options is needed to reach the name table.
      when (reader.selectName(this.options)) {
        0 -> colorIdentified = nullableBooleanAdapter.fromJson(reader)
        1 -> options = nullableListOfOptionAdapter.fromJson(reader)
        2 -> selectedVariant = nullableSelectedVariantAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ColorResponse(
        colorIdentified,
        options,
        selectedVariant
    )
  }

  override fun toJson(writer: JsonWriter, value_: ColorResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("colorIdentified")
    nullableBooleanAdapter.toJson(writer, value_.colorIdentified)
    writer.name("options")
    nullableListOfOptionAdapter.toJson(writer, value_.options)
    writer.name("selectedVariant")
    nullableSelectedVariantAdapter.toJson(writer, value_.selectedVariant)
    writer.endObject()
  }
}
