/*
 * Converts MediaModel to and from a JSON object with Moshi, using one nullable String adapter for
 * all six fields. fromJson starts every field at null and fills it by its index in options. It
 * skips unknown names and never throws for a missing field. toJson writes the six names in a fixed
 * order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MediaModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MediaModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mimeType", "defaultMediaUrl",
      "smallMediaUrl", "largeMediaUrl", "mediaThumbnailUrl", "mediaSwatchUrl")

  /**
   * This adapter is looked up once under the mimeType name and reused for all six String? fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mimeType")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MediaModel").append(')')
  }

  override fun fromJson(reader: JsonReader): MediaModel {
    var mimeType: String? = null
    var defaultMediaUrl: String? = null
    var smallMediaUrl: String? = null
    var largeMediaUrl: String? = null
    var mediaThumbnailUrl: String? = null
    var mediaSwatchUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes 0 to 5 follow the order in options. A repeated name overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> mimeType = nullableStringAdapter.fromJson(reader)
        1 -> defaultMediaUrl = nullableStringAdapter.fromJson(reader)
        2 -> smallMediaUrl = nullableStringAdapter.fromJson(reader)
        3 -> largeMediaUrl = nullableStringAdapter.fromJson(reader)
        4 -> mediaThumbnailUrl = nullableStringAdapter.fromJson(reader)
        5 -> mediaSwatchUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // An empty object {} yields a MediaModel with all six fields null.
    return MediaModel(
        mimeType = mimeType,
        defaultMediaUrl = defaultMediaUrl,
        smallMediaUrl = smallMediaUrl,
        largeMediaUrl = largeMediaUrl,
        mediaThumbnailUrl = mediaThumbnailUrl,
        mediaSwatchUrl = mediaSwatchUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: MediaModel?) {
    // A null value is rejected here, so callers that need to write null must wrap this adapter
    // with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mimeType")
    nullableStringAdapter.toJson(writer, value.mimeType)
    writer.name("defaultMediaUrl")
    nullableStringAdapter.toJson(writer, value.defaultMediaUrl)
    writer.name("smallMediaUrl")
    nullableStringAdapter.toJson(writer, value.smallMediaUrl)
    writer.name("largeMediaUrl")
    nullableStringAdapter.toJson(writer, value.largeMediaUrl)
    writer.name("mediaThumbnailUrl")
    nullableStringAdapter.toJson(writer, value.mediaThumbnailUrl)
    writer.name("mediaSwatchUrl")
    nullableStringAdapter.toJson(writer, value.mediaSwatchUrl)
    writer.endObject()
  }
}
