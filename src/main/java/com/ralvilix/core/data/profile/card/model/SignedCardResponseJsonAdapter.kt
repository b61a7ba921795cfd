/*
 * Converts SignedCardResponse to and from a JSON object with the optional keys paymentGatewayUrl
 * and signedData. Reading walks the object once, matches each key against options, and hands its
 * value to either the String adapter or the String-to-String map adapter. Unknown keys are
 * skipped. Writing emits both keys in a fixed order through the same two adapters, so the adapters
 * built in the constructor serve both directions.
 */
package com.ralvilix.core.data.profile.card.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** @suppress */
class SignedCardResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SignedCardResponse>() {
  /**
   * The when branches in fromJson depend on this order: index 0 is paymentGatewayUrl and index 1
   * is signedData.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paymentGatewayUrl", "signedData")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "paymentGatewayUrl")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "signedData")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SignedCardResponse").append(')') }

  override fun fromJson(reader: JsonReader): SignedCardResponse {
    var paymentGatewayUrl: String? = null
    var signedData: Map<String, String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key appears twice, the later value overwrites the earlier one, so the last
        // occurrence wins.
        0 -> paymentGatewayUrl = nullableStringAdapter.fromJson(reader)
        1 -> signedData = nullableMapOfStringStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key and an explicit JSON null both leave a field null. For example,
    // {"signedData":{}} gives a null URL and an empty map.
    return SignedCardResponse(
        paymentGatewayUrl = paymentGatewayUrl,
        signedData = signedData
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignedCardResponse?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("paymentGatewayUrl")
    nullableStringAdapter.toJson(writer, value_.paymentGatewayUrl)
    writer.name("signedData")
    nullableMapOfStringStringAdapter.toJson(writer, value_.signedData)
    writer.endObject()
  }
}
