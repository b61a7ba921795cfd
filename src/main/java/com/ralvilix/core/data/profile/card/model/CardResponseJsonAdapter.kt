/*
 * Reads and writes CardResponse as a flat JSON object of five string fields. fromJson walks the
 * keys once, routes each one by its index in options into a local variable, and builds the
 * response only after the object closes. toJson writes the five keys in a fixed order.
 */
package com.ralvilix.core.data.profile.card.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CardResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardResponse>() {
  /**
   * The position of each name here is the index that selectName returns below, so reordering this
   * list requires changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardId", "cardType",
      "maskedCardNumber", "cardHolderName", "cardExpiry")

  /**
   * One String adapter serves all five fields, since each field has the same type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cardId")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CardResponse").append(')') }

  public override fun fromJson(reader: JsonReader): CardResponse {
    var cardId: String? = null
    var cardType: String? = null
    var maskedCardNumber: String? = null
    var cardHolderName: String? = null
    var cardExpiry: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key.
      when (reader.selectName(options)) {
        // A JSON null in any of these fields throws. If a key repeats, the later value overwrites
        // the earlier one.
        0 -> cardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId",
            "cardId", reader)
        1 -> cardType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardType",
            "cardType", reader)
        2 -> maskedCardNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maskedCardNumber", "maskedCardNumber", reader)
        3 -> cardHolderName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardHolderName", "cardHolderName", reader)
        4 -> cardExpiry = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardExpiry",
            "cardExpiry", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys and their values are skipped, so the server can add fields safely.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each field still null here was absent from the object, and the first such field throws
    // missingProperty.
    return CardResponse(
        cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
        cardType = cardType ?: throw Util.missingProperty("cardType", "cardType", reader),
        maskedCardNumber = maskedCardNumber ?: throw Util.missingProperty("maskedCardNumber",
            "maskedCardNumber", reader),
        cardHolderName = cardHolderName ?: throw Util.missingProperty("cardHolderName",
            "cardHolderName", reader),
        cardExpiry = cardExpiry ?: throw Util.missingProperty("cardExpiry", "cardExpiry", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CardResponse?) {
    // A null response cannot be written unless the adapter is wrapped with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The order of output keys follows these lines, not the order in which the input was read.
    writer.beginObject()
    writer.name("cardId")
    stringAdapter.toJson(writer, value_.cardId)
    writer.name("cardType")
    stringAdapter.toJson(writer, value_.cardType)
    writer.name("maskedCardNumber")
    stringAdapter.toJson(writer, value_.maskedCardNumber)
    writer.name("cardHolderName")
    stringAdapter.toJson(writer, value_.cardHolderName)
    writer.name("cardExpiry")
    stringAdapter.toJson(writer, value_.cardExpiry)
    writer.endObject()
  }
}
