/*
 * Reads and writes CardRequestBody as a JSON object with one string field. fromJson matches each
 * key against options, reads the matched value through stringAdapter and builds the body once the
 * object closes. toJson writes the same single key.
 */
package com.ralvilix.core.data.profile.card.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CardRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cardHolderName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cardHolderName")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CardRequestBody").append(')') }

  public override fun fromJson(reader: JsonReader): CardRequestBody {
    var cardHolderName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 is the only entry in options. An explicit JSON null here throws instead of being
        // stored.
        0 -> cardHolderName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardHolderName", "cardHolderName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped, so extra fields in the JSON do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, missingProperty throws, so a body is never built without a name.
    return CardRequestBody(
        cardHolderName = cardHolderName ?: throw Util.missingProperty("cardHolderName",
            "cardHolderName", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CardRequestBody?) {
    // Null values are not accepted here and must go through nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardHolderName")
    stringAdapter.toJson(writer, value_.cardHolderName)
    writer.endObject()
  }
}
