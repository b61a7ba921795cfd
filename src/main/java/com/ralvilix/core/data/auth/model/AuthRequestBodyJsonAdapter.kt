/*
 * Moshi adapter that reads and writes AuthRequestBody without field reflection. fromJson matches
 * keys by index and skips unknown ones. It also records in a bitmask which fields with defaults
 * were present. If all of them were present it calls the primary constructor; otherwise it calls
 * the Kotlin default-arguments constructor.
 */
package com.ralvilix.core.data.auth.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AuthRequestBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthRequestBody>() {
  /**
   * Index order here must match the when branches in fromJson: 0 is grantType through 6
   * externalIdentifier.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("grantType", "serviceUrl",
      "username", "password", "refreshToken", "appId", "externalIdentifier")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "grantType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "serviceUrl")

  @Volatile
  private var constructorRef: Constructor<AuthRequestBody>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AuthRequestBody").append(')') }

  override fun fromJson(reader: JsonReader): AuthRequestBody {
    reader.beginObject()
    var grantType: String? = null
    var serviceUrl: String? = null
    var username: String? = null
    var password: String? = null
    var refreshToken: String? = null
    var appId: String? = null
    var externalIdentifier: String? = null
    // All bits start set, and each parsed field with a default clears its own bit (username bit 2
    // through externalIdentifier bit 6). A bit still set tells the default-arguments constructor
    // to use the declared default.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> grantType = nullableStringAdapter.fromJson(reader)
        1 -> {
          // serviceUrl is non-null with no default, so a JSON null fails here and an absent key
          // fails when the object is built.
          serviceUrl = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("serviceUrl", "serviceUrl", reader)
        }
        2 -> {
          username = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          password = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          refreshToken = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        // appId is non-null but has a default: a JSON null throws, while an absent key leaves bit
        // 5 set so "MozCom" is used.
        5 -> {
          appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId",
              reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          externalIdentifier = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff83 is -1 with bits 2 to 6 cleared, meaning every field with a default appeared. The
    // appId cast holds because bit 5 is cleared only after a non-null read.
    if (mask == 0xffffff83.toInt()) {
      return AuthRequestBody(
        grantType = grantType,
        serviceUrl = serviceUrl ?: throw Util.missingProperty("serviceUrl", "serviceUrl", reader),
        username = username,
        password = password,
        refreshToken = refreshToken,
        appId = appId as String,
        externalIdentifier = externalIdentifier
      )
    }
    // Example: input with only grantType and serviceUrl leaves mask at -1, so username, password,
    // refreshToken and externalIdentifier become null and appId becomes "MozCom". The trailing
    // null fills the marker parameter.
    val localConstructor: Constructor<AuthRequestBody> = this.constructorRef ?:
        AuthRequestBody::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      grantType,
      if (serviceUrl == null) throw Util.missingProperty("serviceUrl", "serviceUrl", reader) else
          serviceUrl,
      username,
      password,
      refreshToken,
      appId,
      externalIdentifier,
      mask,
      null
    )
  }

  /**
   * Writes all seven keys, nulls included; a null value throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, `value`: AuthRequestBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("grantType")
    nullableStringAdapter.toJson(writer, value.grantType)
    writer.name("serviceUrl")
    stringAdapter.toJson(writer, value.serviceUrl)
    writer.name("username")
    nullableStringAdapter.toJson(writer, value.username)
    writer.name("password")
    nullableStringAdapter.toJson(writer, value.password)
    writer.name("refreshToken")
    nullableStringAdapter.toJson(writer, value.refreshToken)
    writer.name("appId")
    stringAdapter.toJson(writer, value.appId)
    writer.name("externalIdentifier")
    nullableStringAdapter.toJson(writer, value.externalIdentifier)
    writer.endObject()
  }
}
