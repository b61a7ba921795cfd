/*
 * Converts SocialRequestBody to and from a JSON object with three required string fields,
 * externalIdentifier, authSource and accessToken, all through one shared Moshi String adapter.
 * Reading matches each key against an options table and holds values in local nullables, building
 * the body only after the object is closed. Writing emits the three fields in a fixed order.
 */
package com.ralvilix.core.data.profile.social.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocialRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<SocialRequestBody>() {
  /**
   * fromJson's branches 0, 1 and 2 follow the order of these names, so any reordering or new name
   * must be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("externalIdentifier", "authSource",
      "accessToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "externalIdentifier")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SocialRequestBody").append(')') }

  override fun fromJson(reader: JsonReader): SocialRequestBody {
    reader.beginObject()
    var externalIdentifier: String? = null
    var authSource: String? = null
    var accessToken: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, which is a different error from
        // the missingProperty raised later when the key is absent.
        0 ->
          externalIdentifier = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("externalIdentifier", "externalIdentifier", reader)
        1 -> authSource = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("authSource", "authSource", reader)
        2 -> accessToken = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("accessToken", "accessToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key is repeated, the last value wins. Any field still null at this point never appeared
    // in the object.
    return SocialRequestBody(
        externalIdentifier = externalIdentifier ?:
            throw Util.missingProperty("externalIdentifier", "externalIdentifier", reader),
        authSource = authSource ?: throw Util.missingProperty("authSource", "authSource", reader),
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken",
            reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: SocialRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("externalIdentifier")
    stringAdapter.toJson(writer, value_.externalIdentifier)
    writer.name("authSource")
    stringAdapter.toJson(writer, value_.authSource)
    writer.name("accessToken")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.endObject()
  }
}
