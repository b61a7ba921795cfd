/*
 * Converts JSON objects to and from ApplicablePromotionsResponse with Moshi's streaming reader and
 * writer. The options table gives each of the seven known keys an index that fromJson branches on.
 * Delegate adapters are fetched once from Moshi when the adapter is built and then handle each
 * value. No key is required, so absent keys stay null, and toJson writes the seven names in a
 * fixed order.
 */
package com.ralvilix.core.data.product.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApplicablePromotionsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApplicablePromotionsResponse>() {
  /**
   * The order of these names fixes the indexes that selectName returns and that the when branches
   * below use, so adding or reordering a name means renumbering those branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description",
      "externalId", "startDate", "endDate", "indefinite")

  /**
   * One nullable String adapter is shared by all six string properties, even though it is
   * requested under the name id.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * javaObjectType asks for the boxed Boolean, so a JSON null in indefinite reads as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "indefinite")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ApplicablePromotionsResponse").append(')') }

  /**
   * Each key's value overwrites its local variable, so a repeated key keeps the last value:
   * {"title":"A","title":"B"} yields title "B".
   */
  override fun fromJson(reader: JsonReader): ApplicablePromotionsResponse {
    var id: String? = null
    var title: String? = null
    var description: String? = null
    var externalId: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var indefinite: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> externalId = nullableStringAdapter.fromJson(reader)
        4 -> startDate = nullableStringAdapter.fromJson(reader)
        5 -> endDate = nullableStringAdapter.fromJson(reader)
        6 -> indefinite = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed: skipName drops the unknown key and skipValue drops its whole
          // value, nested objects included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace so the reader is positioned after this object for
    // whatever encloses it.
    reader.endObject()
    return ApplicablePromotionsResponse(
        id = id,
        title = title,
        description = description,
        externalId = externalId,
        startDate = startDate,
        endDate = endDate,
        indefinite = indefinite
    )
  }

  /**
   * A null value is rejected here; callers that may pass null must use the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: ApplicablePromotionsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("externalId")
    nullableStringAdapter.toJson(writer, value_.externalId)
    writer.name("startDate")
    nullableStringAdapter.toJson(writer, value_.startDate)
    writer.name("endDate")
    nullableStringAdapter.toJson(writer, value_.endDate)
    writer.name("indefinite")
    nullableBooleanAdapter.toJson(writer, value_.indefinite)
    writer.endObject()
  }
}
