/*
 * Reads and writes CommunicationPreference as a JSON object holding two optional booleans.
 * fromJson loops over the object's keys, sends each known key to one shared boxed-Boolean adapter,
 * and skips the rest. toJson writes both keys in a fixed order through that same adapter.
 */
package com.ralvilix.core.data.profile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** @suppress */
class CommunicationPreferenceJsonAdapter(moshi: Moshi) :
    JsonAdapter<CommunicationPreference>() {
  private val options: JsonReader.Options = JsonReader.Options.of("receiveEmailNotifications",
      "receiveSMSNotifications")

  /**
   * javaObjectType selects the boxed Boolean, so a JSON null can come back as Kotlin null. One
   * adapter serves both fields.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "receiveEmailNotifications")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CommunicationPreference").append(')') }

  override fun fromJson(reader: JsonReader): CommunicationPreference {
    var receiveEmailNotifications: Boolean? = null
    var receiveSMSNotifications: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> receiveEmailNotifications = nullableBooleanAdapter.fromJson(reader)
        1 -> receiveSMSNotifications = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader on the next key, even when
          // the unknown value is a nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"receiveSMSNotifications":true} yields a null email preference and SMS true,
    // because a missing key leaves its local variable null.
    return CommunicationPreference(
        receiveEmailNotifications = receiveEmailNotifications,
        receiveSMSNotifications = receiveSMSNotifications
    )
  }

  override fun toJson(writer: JsonWriter, value_: CommunicationPreference?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("receiveEmailNotifications")
    nullableBooleanAdapter.toJson(writer, value_.receiveEmailNotifications)
    writer.name("receiveSMSNotifications")
    nullableBooleanAdapter.toJson(writer, value_.receiveSMSNotifications)
    writer.endObject()
  }
}
