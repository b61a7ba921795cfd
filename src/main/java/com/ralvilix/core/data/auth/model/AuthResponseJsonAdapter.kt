/*
 * Moshi adapter that maps the JSON object to AuthResponse and back. fromJson collects each known
 * key into a local and skips unknown keys. It then requires refreshToken, token and username to be
 * present and non-null; name is optional. toJson always writes all four keys, with "token"
 * carrying authToken.
 */
package com.ralvilix.core.data.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AuthResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "refreshToken", "token",
      "username")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "refreshToken")

  override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("AuthResponse").append(')') }

  override fun fromJson(reader: JsonReader): AuthResponse {
    reader.beginObject()
    var name: String? = null
    var refreshToken: String? = null
    var authToken: String? = null
    var username: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> {
          // A JSON null for a non-null field throws at once; an absent key throws missingProperty
          // when the object is built below.
          refreshToken = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("refreshToken", "refreshToken", reader)
        }
        2 -> {
          // The JSON key is token but the property is authToken, and both names go into the error.
          authToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authToken",
              "token", reader)
        }
        3 -> {
          username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
              "username", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // There are no defaults, so the constructor is called directly. For example,
    // {"token":"a","username":"u"} fails here on the missing refreshToken.
    return AuthResponse(
      name = name,
      refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
          reader),
      authToken = authToken ?: throw Util.missingProperty("authToken", "token", reader),
      username = username ?: throw Util.missingProperty("username", "username", reader)
    )
  }

  /**
   * A null value throws; wrap the adapter with nullSafe() to allow JSON null.
   */
  override fun toJson(writer: JsonWriter, `value`: AuthResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value.refreshToken)
    writer.name("token")
    stringAdapter.toJson(writer, value.authToken)
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.endObject()
  }
}
