/*
 * Converts SocialResponse to and from JSON, using a nullable String adapter for username and a
 * primitive Boolean adapter for userExist. fromJson matches each key against the options table and
 * leaves username null when it is absent or null, while userExist must be present and non-null.
 * toJson writes both fields and emits null for a missing username.
 */
package com.ralvilix.core.data.profile.social.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocialResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SocialResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("username", "userExist")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "username")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "userExist")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SocialResponse").append(')') }

  override fun fromJson(reader: JsonReader): SocialResponse {
    reader.beginObject()
    var username: String? = null
    // A boxed Boolean lets "not seen" be told apart from false. For example, {"username":"a"}
    // reaches the constructor with null here and fails with missingProperty.
    var userExist: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No null check here, since username may be missing or null and stays null either way.
        0 -> username = nullableStringAdapter.fromJson(reader)
        1 -> userExist = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("userExist", "userExist", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SocialResponse(
        username = username,
        userExist = userExist ?: throw Util.missingProperty("userExist", "userExist", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: SocialResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("username")
    nullableStringAdapter.toJson(writer, value_.username)
    writer.name("userExist")
    booleanAdapter.toJson(writer, value_.userExist)
    writer.endObject()
  }
}
