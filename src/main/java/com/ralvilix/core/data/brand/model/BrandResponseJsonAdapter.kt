/*
 * Reads and writes BrandResponse as a JSON object with Moshi. The delegate adapters are resolved
 * once from the Moshi instance at construction. fromJson matches each key to its index in options
 * and gathers the values into locals before building the response. toJson writes all four keys in
 * a fixed order.
 */
package com.ralvilix.core.data.brand.model

import com.ralvilix.core.data.MediaResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class BrandResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BrandResponse>() {
  /**
   * The order of names here fixes the indices matched in fromJson: 0 bannerImage, 1 id, 2 medias,
   * 3 name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bannerImage", "id", "medias",
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "bannerImage")

  /**
   * Shared by id and name, so a JSON null for either fails while reading instead of being stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableListOfMediaResponseAdapter: JsonAdapter<List<MediaResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MediaResponse::class.java),
      emptySet(), "medias")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BrandResponse").append(')') }

  override fun fromJson(reader: JsonReader): BrandResponse {
    var bannerImage: String? = null
    var id: String? = null
    var medias: List<MediaResponse>? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for keys outside options, and skipping both the name and the value
      // keeps the reader on the next key.
      when (reader.selectName(this.options)) {
        0 -> bannerImage = this.nullableStringAdapter.fromJson(reader)
        // An explicit null throws unexpectedNull here, while a key that never appears is caught
        // after the loop by missingProperty.
        1 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        2 -> medias = this.nullableListOfMediaResponseAdapter.fromJson(reader)
        3 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key overwrites the earlier value, so its last occurrence wins; an absent
    // bannerImage or medias stays null.
    return BrandResponse(
        bannerImage = bannerImage,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        medias = medias,
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BrandResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields pass through the nullable adapters, so whether their keys appear depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("bannerImage")
    this.nullableStringAdapter.toJson(writer, value_.bannerImage)
    writer.name("id")
    this.stringAdapter.toJson(writer, value_.id)
    writer.name("medias")
    this.nullableListOfMediaResponseAdapter.toJson(writer, value_.medias)
    writer.name("name")
    this.stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
