/*
 * Reads and writes EmailRequestBody as a JSON object whose single email key is required and must
 * not be null. Unknown keys are skipped while reading, and writing always emits the email key.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** @suppress */
class EmailRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<EmailRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("EmailRequestBody").append(')') }

  override fun fromJson(reader: JsonReader): EmailRequestBody {
    var email: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for email fails here at once with a JsonDataException that names
        // the field, instead of being kept.
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If email is still null at this point, the key never appeared, so the object is reported as
    // missing a property.
    return EmailRequestBody(
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EmailRequestBody?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }
}
