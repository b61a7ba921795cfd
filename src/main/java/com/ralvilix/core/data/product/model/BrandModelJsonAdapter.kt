/*
 * Reads and writes BrandModel's single name key and hands the nested value to Moshi's adapter for
 * MultiLingualDataModel. That adapter is looked up once when this one is built. Unknown keys are
 * skipped, so only name affects the result.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrandModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BrandModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name")

  /**
   * Moshi looks this adapter up when BrandModelJsonAdapter is constructed, so a type it cannot
   * adapt fails then rather than on the first read.
   */
  private val nullableMultiLingualDataModelAdapter: JsonAdapter<MultiLingualDataModel?> =
      moshi.adapter(MultiLingualDataModel::class.java, emptySet(), "name")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("BrandModel").append(')') }

  /**
   * A missing or null name key yields BrandModel(name = null), for example when reading {}.
   */
  override fun fromJson(reader: JsonReader): BrandModel {
    var name: MultiLingualDataModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableMultiLingualDataModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BrandModel(
        name = name
    )
  }

  /**
   * Throws on a null BrandModel; wrap with nullSafe to write null.
   */
  override fun toJson(writer: JsonWriter, value_: BrandModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableMultiLingualDataModelAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
