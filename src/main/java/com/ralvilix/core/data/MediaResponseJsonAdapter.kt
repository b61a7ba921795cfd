/*
 * Converts MediaResponse to and from JSON with streaming reads and writes keyed on the field
 * names. fromJson gathers each known key into a local and skips unknown keys. It builds the object
 * only after the whole JSON object is read, throwing if any of the five non-null fields is missing
 * or null. toJson writes all six keys in a fixed order.
 */
package com.ralvilix.core.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated Moshi adapter for [MediaResponse].
 */
@Suppress("unused")
class MediaResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MediaResponse>() {

  /**
   * Order matters: selectName returns the position of the matched key in this table, so mimeType
   * is 0 and mediaSwatchUrl is 5, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "mimeType",
    "defaultMediaUrl",
    "smallMediaUrl",
    "largeMediaUrl",
    "mediaThumbnailUrl",
    "mediaSwatchUrl"
  )

  /**
   * Shared by all five required string fields; a JSON null read through it comes back as null,
   * which fromJson turns into an exception.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mimeType")

  /**
   * Used only for mediaSwatchUrl, where a JSON null is kept as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?>
      = moshi.adapter(String::class.java, emptySet(), "mediaSwatchUrl")

  override fun toString(): String = "GeneratedJsonAdapter(${"MediaResponse"})"

  override fun fromJson(reader: JsonReader): MediaResponse {
    // Locals start as null so that, after the loop, null means the key never appeared.
    var mimeType: String? = null
    var defaultMediaUrl: String? = null
    var smallMediaUrl: String? = null
    var largeMediaUrl: String? = null
    var mediaThumbnailUrl: String? = null
    var mediaSwatchUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with value null fails here via unexpectedNull; if a key repeats, the later
        // value overwrites the earlier one.
        0 -> mimeType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mimeType",
            "mimeType", reader)
        1 -> defaultMediaUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "defaultMediaUrl", "defaultMediaUrl", reader)
        2 -> smallMediaUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "smallMediaUrl", "smallMediaUrl", reader)
        3 -> largeMediaUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "largeMediaUrl", "largeMediaUrl", reader)
        4 -> mediaThumbnailUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "mediaThumbnailUrl", "mediaThumbnailUrl", reader)
        5 -> mediaSwatchUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value leaves the reader at the next name, so an extra key such as an id
          // does not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key absent from the object fails here with missingProperty, for example JSON that
    // lacks largeMediaUrl.
    return MediaResponse(
        mimeType = mimeType ?: throw Util.missingProperty("mimeType", "mimeType", reader),
        defaultMediaUrl = defaultMediaUrl ?: throw Util.missingProperty("defaultMediaUrl",
            "defaultMediaUrl", reader),
        smallMediaUrl = smallMediaUrl ?: throw Util.missingProperty("smallMediaUrl",
            "smallMediaUrl", reader),
        largeMediaUrl = largeMediaUrl ?: throw Util.missingProperty("largeMediaUrl",
            "largeMediaUrl", reader),
        mediaThumbnailUrl = mediaThumbnailUrl ?: throw Util.missingProperty("mediaThumbnailUrl",
            "mediaThumbnailUrl", reader),
        mediaSwatchUrl = mediaSwatchUrl
    )
  }

  override fun toJson(writer: JsonWriter, value_: MediaResponse?) {
    // A null entity is rejected; callers writing a nullable value need the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mimeType")
    stringAdapter.toJson(writer, value_.mimeType)
    writer.name("defaultMediaUrl")
    stringAdapter.toJson(writer, value_.defaultMediaUrl)
    writer.name("smallMediaUrl")
    stringAdapter.toJson(writer, value_.smallMediaUrl)
    writer.name("largeMediaUrl")
    stringAdapter.toJson(writer, value_.largeMediaUrl)
    writer.name("mediaThumbnailUrl")
    stringAdapter.toJson(writer, value_.mediaThumbnailUrl)
    writer.name("mediaSwatchUrl")
    nullableStringAdapter.toJson(writer, value_.mediaSwatchUrl)
    writer.endObject()
  }
}
