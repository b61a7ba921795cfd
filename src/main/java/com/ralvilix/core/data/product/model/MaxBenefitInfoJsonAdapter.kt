/*
 * Reads and writes MaxBenefitInfo as a JSON object with Moshi. Each field goes through an adapter
 * looked up once from the Moshi instance when the adapter is built. fromJson matches each name
 * against options by index, keeps the last value when a name repeats, skips unknown names, and
 * builds the object after the loop. toJson writes the four names in a fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MaxBenefitInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MaxBenefitInfo>() {
  /**
   * The index of each name here must match the when branches in fromJson: 0 is badge and 3 is
   * promotion.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("badge", "calloutMessage",
      "discountPercentage", "promotion")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "badge")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "calloutMessage")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "discountPercentage")

  /**
   * Values typed Any are read as whatever JSON structure is present, such as maps, lists, strings,
   * numbers or booleans.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "promotion")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("MaxBenefitInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): MaxBenefitInfo {
    var badge: String? = null
    var calloutMessage: String? = null
    var discountPercentage: Double? = null
    var promotion: Any? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> badge = nullableStringAdapter.fromJson(reader)
        // An explicit null for calloutMessage fails here. An absent calloutMessage is caught after
        // the loop instead.
        1 -> calloutMessage = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("calloutMessage", "calloutMessage", reader)
        2 -> discountPercentage = nullableDoubleAdapter.fromJson(reader)
        3 -> promotion = nullableAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // calloutMessage is still null only if its name never appeared, so {"badge":"x"} throws
    // missingProperty here.
    return MaxBenefitInfo(
        badge = badge,
        calloutMessage = calloutMessage ?: throw Util.missingProperty("calloutMessage",
            "calloutMessage", reader),
        discountPercentage = discountPercentage,
        promotion = promotion
    )
  }

  override fun toJson(writer: JsonWriter, value: MaxBenefitInfo?) {
    // A null value is rejected here, so callers that need to write null must wrap this adapter
    // with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("badge")
    nullableStringAdapter.toJson(writer, value.badge)
    writer.name("calloutMessage")
    stringAdapter.toJson(writer, value.calloutMessage)
    writer.name("discountPercentage")
    nullableDoubleAdapter.toJson(writer, value.discountPercentage)
    writer.name("promotion")
    nullableAnyAdapter.toJson(writer, value.promotion)
    writer.endObject()
  }
}
