/*
 * Converts PaymentCardResponse to and from JSON with a single nullable string adapter shared by
 * all five fields. fromJson reads keys in any order, keeps a JSON null or a missing key as null,
 * and skips unknown keys, so it never fails on a missing property. toJson writes the five keys in
 * a fixed order and rejects only a null root object.
 */
package com.ralvilix.core.data.order.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentCardResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaymentCardResponse>() {
  /**
   * The branch numbers 0 to 4 in fromJson follow this order, so adding or reordering names
   * requires changing both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardType", "cardNumber",
      "cardHolderName", "expirationMonth", "expirationYear")

  /**
   * The field name passed here only labels this adapter, which is reused for every card field.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cardType")

  /**
   * The capacity 41 is 21 characters of prefix, 19 of type name and one closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PaymentCardResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): PaymentCardResponse {
    var cardType: String? = null
    var cardNumber: String? = null
    var cardHolderName: String? = null
    var expirationMonth: String? = null
    var expirationYear: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        0 -> cardType = nullableStringAdapter.fromJson(reader)
        1 -> cardNumber = nullableStringAdapter.fromJson(reader)
        2 -> cardHolderName = nullableStringAdapter.fromJson(reader)
        3 -> expirationMonth = nullableStringAdapter.fromJson(reader)
        4 -> expirationYear = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No checks are needed here because every property accepts null, so an empty object {} yields
    // a card with all five fields null.
    return PaymentCardResponse(
        cardType = cardType,
        cardNumber = cardNumber,
        cardHolderName = cardHolderName,
        expirationMonth = expirationMonth,
        expirationYear = expirationYear
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaymentCardResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each null field goes through the adapter too, and with serializeNulls off the writer omits
    // that key entirely.
    writer.beginObject()
    writer.name("cardType")
    nullableStringAdapter.toJson(writer, value_.cardType)
    writer.name("cardNumber")
    nullableStringAdapter.toJson(writer, value_.cardNumber)
    writer.name("cardHolderName")
    nullableStringAdapter.toJson(writer, value_.cardHolderName)
    writer.name("expirationMonth")
    nullableStringAdapter.toJson(writer, value_.expirationMonth)
    writer.name("expirationYear")
    nullableStringAdapter.toJson(writer, value_.expirationYear)
    writer.endObject()
  }
}
